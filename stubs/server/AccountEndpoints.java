/* Part of the backend stand-in (see BackendServer): accounts, balances, deal records, tasks and rewards, family members. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountEndpoints {

    /** A user's three accounts, rows of table "accounts": id, userId, state (0 cash, 1 red packet, 2 听豆), balance. */
    static final int[] STATES = {0, 1, 2};
    /**
     * Daily tasks, rows of table "operations": userId, name (the word the app looks for: 签到 测听 听力圈 分享 新闻),
     * date (yyyy-MM-dd). The rewards of taskRewards by type: the task's name, the 听豆 and the experience it earns.
     */
    static final Object[][] REWARDS = {{"share", "分享", 10, 10}, {"read", "新闻", 5, 5}};

    static void register(BackendServer server) {
        // The user's family members, rows of table "persons": id, userId (the owner), name, relationship,
        // sex ("0" 男 / "1" 女), birthday, phone, address, audiphone, auricle.
        server.on("user/person/findAll", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> person : server.table("persons")) {
                if (user.get("id").equals(person.get("userId"))) {
                    rows.add(person);
                }
            }
            return BackendServer.rows(rows);
        });
        // Adds a member (id empty) or changes one of the user's members; a name is given to one member only.
        server.on("user/person/saveOrUpdate", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            String id = request.get("id") == null ? "" : request.get("id");
            Map<String, Object> person = null;
            for (Map<String, Object> row : server.table("persons")) {
                if (row.get("userId").equals(user.get("id")) && row.get("name").equals(request.get("name"))
                        && !row.get("id").equals(id)) {
                    return BackendServer.answer(1, "已有名为" + request.get("name") + "的家庭成员");
                }
                if (row.get("userId").equals(user.get("id")) && row.get("id").equals(id)) {
                    person = row;
                }
            }
            if (person == null && !id.isEmpty()) {
                return BackendServer.answer(1, "该家庭成员不存在");
            }
            if (person == null) {
                person = new LinkedHashMap<String, Object>();
                person.put("id", server.newId());
                person.put("userId", user.get("id"));
                server.table("persons").add(person);
            }
            for (String field : new String[] {"name", "relationship", "sex", "birthday", "phone", "address", "audiphone", "auricle"}) {
                person.put(field, request.get(field) == null ? "" : request.get(field));
            }
            Map<String, Object> reply = BackendServer.answer(0, "保存成功");
            reply.put("id", person.get("id"));
            return reply;
        });
        server.on("user/person/delete", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> person = TestEndpoints.find(server.table("persons"), "id", request.get("id"));
            if (person == null || !user.get("id").equals(person.get("userId"))) {
                return BackendServer.answer(1, "该家庭成员不存在");
            }
            server.table("persons").remove(person);
            return BackendServer.answer(0, "删除成功");
        });
        server.on("user/queryAllAccount", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (int state : STATES) {
                rows.add(account(server, user.get("id"), state));
            }
            return BackendServer.rows(rows);
        });
        server.on("user/currentOperationInfo", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> operation : server.table("operations")) {
                if (operation.get("userId").equals(user.get("id")) && operation.get("date").equals(today())) {
                    rows.add(operation);
                }
            }
            return BackendServer.rows(rows);
        });
        server.on("user/taskRewards", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            for (Object[] reward : REWARDS) {
                if (reward[0].equals(request.get("type"))) {
                    if (!recordOperation(server, user.get("id"), (String) reward[1])) {
                        return BackendServer.answer(1, "今天已领取过该任务奖励");
                    }
                    Map<String, Object> beans = account(server, user.get("id"), 2);
                    beans.put("balance", ((Number) beans.get("balance")).doubleValue() + (Integer) reward[2]);
                    Object experience = user.get("experience");
                    user.put("experience", (experience == null ? 0 : ((Number) experience).intValue()) + (Integer) reward[3]);
                    Map<String, Object> deal = new LinkedHashMap<String, Object>();
                    deal.put("id", server.newId());
                    deal.put("userId", user.get("id"));
                    deal.put("accountId", beans.get("id"));
                    deal.put("state", 2);
                    deal.put("content", reward[1] + "任务奖励");
                    deal.put("dealAmount", reward[2]);
                    deal.put("paid", true);
                    deal.put("createDate", NewsEndpoints.now());
                    server.table("deals").add(deal);
                    return BackendServer.answer(0, "任务完成，获得" + reward[2] + "听豆");
                }
            }
            return BackendServer.answer(1, "没有这个任务");
        });
        // A deal: a recharge (paid through Alipay, so it waits unpaid under its order number countNum), or the price of
        // a consultation (diagnosisListID), taken from the cash account when it holds enough, else the difference is
        // left to pay through Alipay (difference "true", dealAmount the part to pay).
        server.on("user/addDealRecord", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            double amount = Double.parseDouble(request.get("dealAmount"));
            boolean recharge = "true".equals(request.get("recharge"));
            Map<String, Object> diagnosis = TestEndpoints.find(server.table("diagnoses"), "id", request.get("diagnosisListID"));
            if (!recharge && (diagnosis == null || !user.get("id").equals(diagnosis.get("userId")))) {
                return BackendServer.answer(1, "无此咨询请求");
            }
            Map<String, Object> cash = account(server, user.get("id"), 0);
            double balance = ((Number) cash.get("balance")).doubleValue();
            boolean paid = !recharge && balance >= amount;
            Map<String, Object> deal = new LinkedHashMap<String, Object>();
            deal.put("id", server.newId());
            deal.put("userId", user.get("id"));
            deal.put("accountId", cash.get("id"));
            deal.put("state", 0);
            deal.put("content", request.get("content"));
            deal.put("dealAmount", amount);
            deal.put("countNum", "D" + deal.get("id"));
            deal.put("paid", paid);
            deal.put("createDate", NewsEndpoints.now());
            server.table("deals").add(deal);
            if (paid) {
                cash.put("balance", balance - amount);
                diagnosis.put("paid", true);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("difference", String.valueOf(!recharge && !paid));
            data.put("dealAmount", String.valueOf(recharge || paid ? amount : amount - balance));
            data.put("countNum", deal.get("countNum"));
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", data);
            return reply;
        });
        // The done (paid) deals of one of the user's accounts, newest first, a page of `rows` at a time.
        server.on("user/queryDealRecord", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> account = TestEndpoints.find(server.table("accounts"), "id", request.get("accountID"));
            if (account == null || !user.get("id").equals(account.get("userId"))) {
                return BackendServer.answer(1, "无此账户");
            }
            List<Map<String, Object>> deals = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> deal : server.table("deals")) {
                if (account.get("id").equals(deal.get("accountId")) && Boolean.TRUE.equals(deal.get("paid"))) {
                    deals.add(0, deal);
                }
            }
            return NewsEndpoints.page(deals, request);
        });
        // The red-packet event: one draw per user, a sum of 0.01 to 5.00 元 paid into the red-packet account.
        server.on("user/winPrize", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> packet = account(server, user.get("id"), 1);
            for (Map<String, Object> deal : server.table("deals")) {
                if (packet.get("id").equals(deal.get("accountId")) && Boolean.TRUE.equals(deal.get("prize"))) {
                    return BackendServer.answer(1, "您已经领过红包了");
                }
            }
            double prize = (new java.util.Random().nextInt(500) + 1) / 100.0;
            packet.put("balance", ((Number) packet.get("balance")).doubleValue() + prize);
            Map<String, Object> deal = new LinkedHashMap<String, Object>();
            deal.put("id", server.newId());
            deal.put("userId", user.get("id"));
            deal.put("accountId", packet.get("id"));
            deal.put("state", 1);
            deal.put("content", "红包活动奖励");
            deal.put("dealAmount", prize);
            deal.put("paid", true);
            deal.put("prize", true);
            deal.put("createDate", NewsEndpoints.now());
            server.table("deals").add(deal);
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("winPrize", String.format("%.2f", prize));
            return reply;
        });
    }

    /** The user's account of the state, made with balance 0 the first time it is asked for. */
    static Map<String, Object> account(BackendServer server, Object userId, int state) {
        for (Map<String, Object> account : server.table("accounts")) {
            if (account.get("userId").equals(userId) && account.get("state").equals(state)) {
                return account;
            }
        }
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        account.put("id", server.newId());
        account.put("userId", userId);
        account.put("state", state);
        account.put("balance", 0.0);
        server.table("accounts").add(account);
        return account;
    }

    /** Records that the user did the daily task today; false if it was already done today. */
    static boolean recordOperation(BackendServer server, Object userId, String name) {
        for (Map<String, Object> operation : server.table("operations")) {
            if (operation.get("userId").equals(userId) && operation.get("name").equals(name)
                    && operation.get("date").equals(today())) {
                return false;
            }
        }
        Map<String, Object> operation = new LinkedHashMap<String, Object>();
        operation.put("userId", userId);
        operation.put("name", name);
        operation.put("date", today());
        server.table("operations").add(operation);
        return true;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
