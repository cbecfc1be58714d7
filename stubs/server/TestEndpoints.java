/* Part of the backend stand-in (see BackendServer): hearing tests: devices, calibration, saved tests, diagnoses and ranking. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * A saved test is a row of server.table("tests"):
 *   id          server.newId()
 *   userId      the id of the logged-in user who saved it
 *   personID    the person tested: a family member's id (table "persons"), or the user's own id
 *   base        "0" a hearing test, "1" a baseline (the basic test's calibration; saving one answers useBase "true"
 *               when all 14 thresholds are within 25 dB, i.e. its listener hears normally and the baseline may serve)
 *   left125hz .. left8000hz, right125hz .. right8000hz   the thresholds in dB (Integer; a missing one counts as absent)
 *   createDate  "yyyy-MM-dd HH:mm:ss"
 * Results, scores and grade are not stored: results(row) computes them from the thresholds whenever a test is answered.
 * A request for a doctor's diagnosis of a test is a row of server.table("diagnoses"): id, listenTestID, userId,
 *   diagnosisState "0" (asked, none yet) or "1" (given), diagnosisResult, uploadTime, paid (Boolean).
 */
class TestEndpoints {

    static final String[] FREQUENCIES = {"125", "250", "500", "1000", "2000", "4000", "8000"};
    /** The app's grades of an ear's average loss (res/values/arrays.xml diagnose_word, 25/40/55/70/90 dB). */
    static final String[] LOSS_WORDS = {"听力正常", "轻度听力损失", "中度听力损失", "中重度听力损失", "重度听力损失", "极重度听力损失"};

    /** The key the app decrypts the calibration values with (util/AesCipher; ChooseHeadsetFragment, TestVolumeFragment, NoiseTestFragment). */
    static final String AES_KEY = "YOUR_DECRYPTION_KEY";
    static final String[] NOISE_BANDS = {"l2", "l3", "l3_", "l4", "l5", "l6", "l8", "l10", "l13", "l16", "l20", "l26", "l32",
            "l40", "l50", "l64", "l80", "l101", "l126"};

    static void register(BackendServer server) {
        // The headsets' output per frequency for the phone model (seed "headsets": rows by earplug_model 1 plug, 2 other,
        // 0 open, and ear 1 left / 2 right), each value AES text: code 0 with the model's own rows, or code 20 with the
        // generic rows when the model has none.
        server.on("user/findDeviceValue", request -> {
            org.json.JSONObject headsets = server.seed.getJSONObject("headsets");
            org.json.JSONArray own = headsets.getJSONObject("models").optJSONArray(String.valueOf(request.get("correct_name")));
            Map<String, Object> reply = BackendServer.rows(encrypted(own != null ? own : headsets.getJSONArray("generic")));
            reply.put("rspCode", own != null ? 0 : 20);
            return reply;
        });
        // The noise meter's 19 band corrections for the phone model (seed "noiseCalibrations"), each AES text.
        server.on("user/findNoiseDeviceVolume", request -> {
            org.json.JSONArray values = server.seed.getJSONObject("noiseCalibrations").optJSONArray(String.valueOf(request.get("machine")));
            if (values == null) {
                return BackendServer.answer(1, "暂无该机型的校准值");
            }
            org.json.JSONObject row = new org.json.JSONObject();
            for (int i = 0; i < NOISE_BANDS.length; i++) {
                row.put(NOISE_BANDS[i], String.valueOf(values.getDouble(i)));
            }
            return BackendServer.rows(encrypted(new org.json.JSONArray().put(row)));
        });
        // The person's tests (base 0), newest first; with base 1 the newest baseline as n125 .. n8000.
        server.on("user/acquireListenTest", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            String person = request.get("personID") == null ? (String) user.get("id") : request.get("personID");
            String base = "1".equals(request.get("base")) ? "1" : "0";
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> test : server.table("tests")) {
                if (test.get("userId").equals(user.get("id")) && person.equals(test.get("personID"))
                        && base.equals(test.get("base"))) {
                    rows.add(0, results(server, test));
                }
            }
            if (base.equals("0")) {
                return BackendServer.rows(rows);
            }
            if (rows.isEmpty()) {
                return BackendServer.answer(1, "暂无基准值");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            for (String f : FREQUENCIES) {
                data.put("n" + f, rows.get(0).get("left" + f + "hz"));
            }
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", data);
            return reply;
        });
        server.on("user/deleteListenTest", request -> {
            Map<String, Object> test = ownTest(server, request, "id");
            if (test == null) {
                return BackendServer.answer(1, "无此测试记录");
            }
            server.table("tests").remove(test);
            server.table("diagnoses").removeIf(d -> test.get("id").equals(d.get("listenTestID")));
            return BackendServer.answer(0, "删除成功");
        });
        // The test's total score, its place among every person's best score, and how many persons have a test.
        server.on("user/scoreSituation", request -> {
            Map<String, Object> test = ownTest(server, request, "listenTestID");
            if (test == null) {
                return BackendServer.answer(1, "无此测试记录");
            }
            int score = (Integer) results(server, test).get("score");
            int ranking = 1;
            int total = 1;
            for (Map.Entry<String, Integer> best : bestScores(server).entrySet()) {
                if (!best.getKey().equals(test.get("personID"))) {
                    total++;
                    ranking += best.getValue() > score ? 1 : 0;
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("score", String.valueOf(score));
            data.put("ranking", String.valueOf(ranking));
            data.put("TotalPerson", String.valueOf(total));
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", data);
            return reply;
        });
        // The ten persons with the best scores: name, score and portrait.
        server.on("user/scoreTop10", request -> {
            List<Map.Entry<String, Integer>> best = new ArrayList<Map.Entry<String, Integer>>(bestScores(server).entrySet());
            best.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Integer> entry : best.subList(0, Math.min(10, best.size()))) {
                Map<String, Object> user = server.usersById.get(entry.getKey());
                Map<String, Object> member = find(server.table("persons"), "id", entry.getKey());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("name", user != null ? user.get("username") : member != null ? member.get("name") : "");
                row.put("score", String.valueOf(entry.getValue()));
                row.put("portrait", user != null && user.get("portrait") != null ? user.get("portrait") : "");
                rows.add(row);
            }
            return BackendServer.rows(rows);
        });
        // Asks a doctor's diagnosis of the user's test (once per test): its id.
        server.on("user/requestDiagnosis", request -> {
            Map<String, Object> test = ownTest(server, request, "listenTestID");
            if (test == null) {
                return BackendServer.answer(1, "无此测试记录");
            }
            Map<String, Object> diagnosis = find(server.table("diagnoses"), "listenTestID", test.get("id"));
            if (diagnosis == null) {
                diagnosis = new LinkedHashMap<String, Object>();
                diagnosis.put("id", server.newId());
                diagnosis.put("listenTestID", test.get("id"));
                diagnosis.put("userId", test.get("userId"));
                diagnosis.put("diagnosisState", "0");
                diagnosis.put("diagnosisResult", "");
                diagnosis.put("uploadTime", "");
                diagnosis.put("paid", false);
                server.table("diagnoses").add(diagnosis);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("diagnosisId", diagnosis.get("id"));
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", data);
            return reply;
        });
        // The doctor's diagnosis of the user's test; state "0" while none is given.
        server.on("user/acquireDiagnosis", request -> {
            Map<String, Object> test = ownTest(server, request, "listenTestID");
            if (test == null) {
                return BackendServer.answer(1, "无此测试记录");
            }
            Map<String, Object> diagnosis = find(server.table("diagnoses"), "listenTestID", test.get("id"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("diagnosisState", diagnosis == null ? "0" : diagnosis.get("diagnosisState"));
            row.put("diagnosisResult", diagnosis == null ? "" : diagnosis.get("diagnosisResult"));
            row.put("uploadTime", diagnosis == null ? "" : diagnosis.get("uploadTime"));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            rows.add(row);
            return BackendServer.rows(rows);
        });
        // Saves a test (form: Base "1" a baseline / "0", left125hz .. right8000hz; JSON: base, person {id}, the same keys).
        server.on("user/diagnose", request -> saveTest(server, request, null, request.get("Base")));
        server.on("user/diagnoseJon", request -> {
            org.json.JSONObject person = request.json == null ? null : request.json.optJSONObject("person");
            return saveTest(server, request, person == null ? null : person.optString("id"), request.get("base"));
        });
    }

    /** The rows with every value but earplug_model and ear in AES text under the app's key. */
    static List<Map<String, Object>> encrypted(org.json.JSONArray rows) throws org.json.JSONException {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < rows.length(); i++) {
            org.json.JSONObject row = rows.getJSONObject(i);
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("id", String.valueOf(i + 1));
            for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                boolean plain = key.equals("earplug_model") || key.equals("ear");
                out.put(key, plain ? row.getString(key) : com.garratra.hearing.util.AesCipher.encrypt(row.getString(key), AES_KEY));
            }
            list.add(out);
        }
        return list;
    }

    /** Stores the thresholds the request gives as a test of the person (the user if none), and answers its results. */
    static Map<String, Object> saveTest(BackendServer server, BackendServer.Request request, String person, String base) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return BackendServer.answer(1, "请先登录");
        }
        Map<String, Object> test = new LinkedHashMap<String, Object>();
        test.put("id", server.newId());
        test.put("userId", user.get("id"));
        test.put("personID", person == null || person.isEmpty() ? user.get("id") : person);
        test.put("base", "1".equals(base) ? "1" : "0");
        for (String ear : new String[] {"left", "right"}) {
            for (String f : FREQUENCIES) {
                String value = request.get(ear + f + "hz");
                if (value != null && !value.isEmpty() && !value.equals("null")) {
                    test.put(ear + f + "hz", Integer.valueOf(value));
                }
            }
        }
        test.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.table("tests").add(test);
        Map<String, Object> reply = BackendServer.answer(0, "测试数据保存成功");
        reply.put("data", results(server, test));
        if (test.get("base").equals("1")) {
            // A baseline serves as calibration only if its listener hears normally: all 14 thresholds within 25 dB.
            boolean usable = true;
            for (String ear : new String[] {"left", "right"}) {
                for (String f : FREQUENCIES) {
                    Object value = test.get(ear + f + "hz");
                    usable &= value != null && (Integer) value <= 25;
                }
            }
            ((Map<String, Object>) reply.get("data")).put("useBase", String.valueOf(usable));
        }
        return reply;
    }

    /**
     * The test as answered: its stored fields, and per ear the average loss over the frequencies tested, graded as
     * the app grades it ("听力正常:12" in leftResult/rightResult) and scored 100 minus that average (0 .. 100);
     * score is the mean of the two ears, grade its hearing rank (res/values/arrays.xml hearing_rank), diagnose
     * "true" once a doctor's diagnosis is given.
     */
    static Map<String, Object> results(BackendServer server, Map<String, Object> test) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(test);
        int[] scores = new int[2];
        String[] ears = {"left", "right"};
        for (int e = 0; e < 2; e++) {
            int sum = 0;
            int count = 0;
            for (String f : FREQUENCIES) {
                Object value = test.get(ears[e] + f + "hz");
                if (value != null) {
                    sum += ((Number) value).intValue();
                    count++;
                }
            }
            int average = count == 0 ? 0 : Math.round(sum / (float) count);
            int[] limits = {25, 40, 55, 70, 90};
            int grade = 0;
            while (grade < limits.length && average > limits[grade]) {
                grade++;
            }
            scores[e] = Math.max(0, Math.min(100, 100 - average));
            row.put(ears[e] + "Result", LOSS_WORDS[grade] + ":" + average);
            row.put(ears[e] + "Score", String.valueOf(scores[e]));
        }
        int score = Math.round((scores[0] + scores[1]) / 2f);
        row.put("score", score);
        row.put("grade", score < 60 ? "听力较差" : score < 70 ? "听力一般" : score < 80 ? "听力中等" : score < 85 ? "听力良好"
                : score < 90 ? "听力优秀" : score < 99 ? "听力出众" : "听力完美");
        Map<String, Object> diagnosis = find(server.table("diagnoses"), "listenTestID", test.get("id"));
        row.put("diagnose", String.valueOf(diagnosis != null && "1".equals(diagnosis.get("diagnosisState"))));
        return row;
    }

    /** Each person's best total score over the tests (base 0) of all users. */
    static Map<String, Integer> bestScores(BackendServer server) {
        Map<String, Integer> best = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> test : server.table("tests")) {
            if ("0".equals(test.get("base"))) {
                int score = (Integer) results(server, test).get("score");
                best.merge((String) test.get("personID"), score, Math::max);
            }
        }
        return best;
    }

    /** The logged-in user's test whose id the request gives under the name, or null. */
    static Map<String, Object> ownTest(BackendServer server, BackendServer.Request request, String name) {
        Map<String, Object> user = request.user();
        Map<String, Object> test = find(server.table("tests"), "id", request.get(name));
        return user == null || test == null || !user.get("id").equals(test.get("userId")) ? null : test;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }
}
