/* Part of the backend stand-in (see BackendServer): the app itself: boot adverts, versions, feedback, questionnaires and help. */
package server;

class AppEndpoints {

    static void register(BackendServer server) {
        // The boot advert: the newest seeded advert whose version is above the one the app has seen.
        server.on("user/bootUpInterstitials", request -> {
            org.json.JSONArray adverts = server.seed.optJSONArray("adverts");
            org.json.JSONObject newest = null;
            int seen = Integer.parseInt(request.get("appVersions") == null ? "0" : request.get("appVersions"));
            for (int i = 0; adverts != null && i < adverts.length(); i++) {
                org.json.JSONObject advert = adverts.optJSONObject(i);
                if (advert.optInt("version") > seen && (newest == null || advert.optInt("version") > newest.optInt("version"))) {
                    newest = advert;
                }
            }
            if (newest == null) {
                return BackendServer.answer(1, "暂无广告");
            }
            java.util.Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", newest);
            return reply;
        });

        // The papers (questionnaires), FAQ and app versions of seed.json become stored rows.
        NewsEndpoints.copy(server.seed.optJSONArray("faqs"), server.table("faqs"));
        NewsEndpoints.copy(server.seed.optJSONArray("appVersions"), server.table("appVersions"));
        // A paper with its questions (each with its options and their scores), as the app reads it: papers[0].
        server.on("user/getPaper", request -> {
            org.json.JSONObject paper = paper(server, request.get("id"));
            if (paper == null) {
                return BackendServer.answer(1, "问卷不存在");
            }
            java.util.Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("papers", new org.json.JSONArray().put(paper));
            return reply;
        });
        // The answers to a paper: the chosen options' scores are summed, in all and by kind of question (F functional,
        // E emotional, C severity); the total gives the paper's level and, for a paper with baseMax, whether the
        // baseline test may follow. The result is stored as one of the user's papers.
        server.on("user/saveUser2Paper", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            org.json.JSONObject paper = request.json == null ? null : paper(server, request.json.optString("paperID"));
            if (paper == null) {
                return BackendServer.answer(1, "问卷不存在");
            }
            org.json.JSONArray answers = request.json.optJSONArray("user2Questions");
            org.json.JSONArray questions = paper.getJSONArray("questions");
            java.util.Map<String, Integer> scores = new java.util.HashMap<String, Integer>();
            int total = 0;
            for (int i = 0; i < questions.length(); i++) {
                org.json.JSONObject question = questions.getJSONObject(i);
                org.json.JSONObject option = null;
                for (int j = 0; answers != null && j < answers.length(); j++) {
                    org.json.JSONObject answer = answers.getJSONObject(j);
                    org.json.JSONArray chosen = answer.optJSONArray("options");
                    if (question.getString("id").equals(answer.optString("questionsID")) && chosen != null && chosen.length() > 0) {
                        option = find(question.getJSONArray("options"), chosen.getJSONObject(0).optString("id"));
                    }
                }
                if (option == null) {
                    return BackendServer.answer(1, "请回答第" + (i + 1) + "题");
                }
                String kind = question.optString("kind");
                scores.put(kind, (scores.containsKey(kind) ? scores.get(kind) : 0) + option.getInt("score"));
                total += option.getInt("score");
            }
            String level = "";
            org.json.JSONArray levels = paper.optJSONArray("levels");
            for (int i = levels == null ? -1 : levels.length() - 1; i >= 0; i--) {
                if (total <= levels.getJSONObject(i).getInt("max")) {
                    level = levels.getJSONObject(i).getString("text");
                }
            }
            java.util.Map<String, Object> saved = new java.util.LinkedHashMap<String, Object>();
            saved.put("id", server.newId());
            saved.put("userId", request.user().get("id"));
            saved.put("paperID", paper.getString("id"));
            saved.put("fscore", String.valueOf(scores.containsKey("F") ? scores.get("F") : 0));
            saved.put("escore", String.valueOf(scores.containsKey("E") ? scores.get("E") : 0));
            saved.put("cscore", String.valueOf(scores.containsKey("C") ? scores.get("C") : 0));
            saved.put("score", String.valueOf(total));
            saved.put("level", level);
            saved.put("answers", answers.toString());
            saved.put("crateDate", NewsEndpoints.now());
            server.table("user2Papers").add(saved);
            java.util.Map<String, Object> data = new java.util.LinkedHashMap<String, Object>();
            data.put("user2Paper", "得分：" + total + "分\n\n" + level);
            data.put("canBase", String.valueOf(paper.has("baseMax") && total <= paper.getInt("baseMax")));
            data.put("Fscore", saved.get("fscore"));
            data.put("Escore", saved.get("escore"));
            data.put("Cscore", saved.get("cscore"));
            java.util.Map<String, Object> reply = BackendServer.answer(0, "提交成功");
            reply.put("data", data);
            return reply;
        });
        // The user's answered papers of one id, the newest first.
        server.on("user/user2Paper", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            java.util.List<java.util.Map<String, Object>> found = new java.util.ArrayList<java.util.Map<String, Object>>();
            for (java.util.Map<String, Object> saved : server.table("user2Papers")) {
                if (saved.get("userId").equals(request.user().get("id")) && saved.get("paperID").equals(request.get("id"))) {
                    found.add(0, saved);
                }
            }
            return BackendServer.rows(found);
        });
        // The FAQ page by page; rows keep contents and images as JSON arrays, which the app reads as JSON text.
        server.on("user/commonQuestion/page", request -> {
            java.util.Map<String, Object> reply = NewsEndpoints.page(server.table("faqs"), request);
            reply.put("rspDesc", server.table("faqs").isEmpty() ? "暂无常见问题" : "成功");
            return reply;
        });
        // The answer page the WebView shows: the question, its texts and pictures.
        server.on("user/commonQuestion_html", request -> {
            java.util.Map<String, Object> faq = NewsEndpoints.find(server.table("faqs"), request.get("id"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>");
            if (faq == null) {
                html.append("<p>问题不存在</p>");
            } else {
                html.append("<h3>").append(NewsEndpoints.text(faq.get("title"))).append("</h3>");
                org.json.JSONArray contents = (org.json.JSONArray) faq.get("contents");
                for (int i = 0; contents != null && i < contents.length(); i++) {
                    html.append("<p>").append(NewsEndpoints.text(contents.optJSONObject(i).optString("content"))).append("</p>");
                }
                org.json.JSONArray images = (org.json.JSONArray) faq.get("images");
                for (int i = 0; images != null && i < images.length(); i++) {
                    html.append("<img style=\"width:100%\" src=\"/tlyht/")
                            .append(NewsEndpoints.text(images.optJSONObject(i).optString("breviaryPath"))).append("\">");
                }
            }
            java.util.Map<String, Object> reply = new java.util.LinkedHashMap<String, Object>();
            reply.put("html", html.append("</body></html>").toString());
            return reply;
        });
        server.on("user/saveUserFeedback", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            if (request.get("content") == null || request.get("content").trim().isEmpty()) {
                return BackendServer.answer(1, "反馈内容不能为空");
            }
            java.util.Map<String, Object> feedback = new java.util.LinkedHashMap<String, Object>();
            feedback.put("id", server.newId());
            feedback.put("userId", request.user().get("id"));
            feedback.put("content", request.get("content"));
            feedback.put("createDate", NewsEndpoints.now());
            server.table("feedbacks").add(feedback);
            return BackendServer.answer(0, "感谢您的反馈");
        });
        // The published versions, the newest first; each version's APK is served at its url (made the first time the
        // version is listed: a small zip naming the version).
        server.on("user/getAppVersions", request -> {
            java.util.List<java.util.Map<String, Object>> versions = new java.util.ArrayList<java.util.Map<String, Object>>(server.table("appVersions"));
            versions.sort((a, b) -> Float.compare(Float.parseFloat((String) b.get("versions")), Float.parseFloat((String) a.get("versions"))));
            for (java.util.Map<String, Object> version : versions) {
                String path = ((String) version.get("url")).replaceFirst("^/+(tlyht|api|app|hearing)/", "");
                if (!server.files.containsKey(path)) {
                    java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
                    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                        zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                        zip.write(((String) version.get("versions")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    }
                    server.files.put(path, apk.toByteArray());
                }
            }
            return BackendServer.rows(versions);
        });
    }

    /** The seeded paper of the id, or null. */
    static org.json.JSONObject paper(BackendServer server, String id) {
        org.json.JSONArray papers = server.seed.optJSONArray("papers");
        for (int i = 0; papers != null && i < papers.length(); i++) {
            if (papers.optJSONObject(i).optString("id").equals(id)) {
                return papers.optJSONObject(i);
            }
        }
        return null;
    }

    /** The option of the id among the question's options, or null. */
    static org.json.JSONObject find(org.json.JSONArray options, String id) {
        for (int i = 0; i < options.length(); i++) {
            if (options.optJSONObject(i).optString("id").equals(id)) {
                return options.optJSONObject(i);
            }
        }
        return null;
    }
}
