/* Part of the backend stand-in (see BackendServer): users, login sessions and the user's own fields. */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class UserEndpoints {

    /** The fields a user may set on registering or on saving the profile. */
    static final String[] PROFILE = {"username", "nickname", "gender", "birthday", "phone", "address", "email",
            "audiphone", "auricle"};

    static void register(BackendServer server) {
        server.on("user/register", request -> {
            String phone = request.get("phone");
            String password = request.get("password");
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
                return BackendServer.answer(1, "手机号和密码不能为空");
            }
            if (server.usersByPhone.containsKey(phone)) {
                return BackendServer.answer(18, "该手机号已注册");
            }
            Map<String, Object> code = findCode(server, phone, null);
            if (code == null || !Boolean.TRUE.equals(code.get("verified"))) {
                return BackendServer.answer(2, "请先验证手机号");
            }
            server.table("authcodes").remove(code);
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("id", server.newId());
            copyProfile(request, user);
            user.put("password", password);
            user.put("token", java.util.UUID.randomUUID().toString());
            server.usersById.put((String) user.get("id"), user);
            server.usersByPhone.put(phone, user);
            return BackendServer.answer(0, "注册成功");
        });
        server.on("user/messages/authcode", request -> {
            String phone = request.get("phone");
            boolean registering = "true".equals(request.get("isVerifyPhone"));
            if (phone == null || phone.length() != 11) {
                return BackendServer.answer(1, "请输入正确的手机号");
            }
            if (registering && server.usersByPhone.containsKey(phone)) {
                return BackendServer.answer(18, "该手机号已注册");
            }
            if (!registering && !server.usersByPhone.containsKey(phone)) {
                return BackendServer.answer(1, "该手机号未注册");
            }
            sendCode(server, phone, null);
            return BackendServer.answer(0, "验证码已发送");
        });
        server.on("user/messages/acceptauthcode", request -> {
            String phone = request.get("phone");
            if (server.usersByPhone.containsKey(phone)) {
                return BackendServer.answer(18, "该手机号已注册");
            }
            Map<String, Object> code = findCode(server, phone, null);
            if (code == null || !code.get("code").equals(request.get("n_rand"))) {
                return BackendServer.answer(1, "验证码错误");
            }
            code.put("verified", Boolean.TRUE);
            return BackendServer.answer(0, "验证成功");
        });
        server.on("user/updateUserPortrait", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            byte[] photo = request.files.get("photo");
            if (photo == null || photo.length == 0) {
                return BackendServer.answer(1, "请选择头像图片");
            }
            String path = "upload/portrait/" + user.get("id") + "_" + server.newId() + ".jpg";
            server.files.put(path, photo);
            user.put("portrait", path);
            Map<String, Object> reply = BackendServer.answer(0, "头像已更新");
            reply.put("data", fields(user));
            return reply;
        });
        server.on("user/login", request -> {
            Map<String, Object> user = server.usersByPhone.get(request.get("phone"));
            // a phone bound to an account logs in to it as well
            for (Map<String, Object> other : server.usersById.values()) {
                if (user == null && request.get("phone") != null && request.get("phone").equals(other.get("boundPhone"))) {
                    user = other;
                }
            }
            if (user == null || !user.get("password").equals(request.get("password"))) {
                return BackendServer.answer(1, "用户名或密码错误");
            }
            request.login(user);
            Map<String, Object> reply = BackendServer.answer(0, "登录成功");
            reply.put("data", fields(user));
            return reply;
        });
        server.on("user/info", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Object phone = user.get("phone");
            copyProfile(request, user);
            user.put("phone", phone);
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            Map<String, Object> data = fields(user);
            for (String name : PROFILE) {
                data.putIfAbsent(name, null);
            }
            data.putIfAbsent("boundPhone", null);
            reply.put("data", data);
            return reply;
        });
        server.on("user/messages/resetPassword", request -> {
            String phone = request.get("phone");
            Map<String, Object> user = server.usersByPhone.get(phone);
            if (user == null) {
                return BackendServer.answer(1, "该手机号未注册");
            }
            Map<String, Object> code = findCode(server, phone, null);
            if (code == null || !code.get("code").equals(request.get("n_rand"))) {
                return BackendServer.answer(1, "验证码错误");
            }
            if (request.get("password") == null || request.get("password").isEmpty()) {
                return BackendServer.answer(1, "密码不能为空");
            }
            server.table("authcodes").remove(code);
            user.put("password", request.get("password"));
            return BackendServer.answer(0, "密码已重置");
        });
        server.on("user/messages/boundPhoneAuthcode", request -> {
            Map<String, Object> user = request.user();
            String phone = request.get("phone");
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            if (phone == null || phone.length() != 11) {
                return BackendServer.answer(1, "请输入正确的手机号");
            }
            for (Map<String, Object> other : server.usersById.values()) {
                if (other != user && (phone.equals(other.get("phone")) || phone.equals(other.get("boundPhone")))) {
                    return BackendServer.answer(18, "该手机号已被绑定");
                }
            }
            sendCode(server, phone, user.get("id"));
            return BackendServer.answer(0, "验证码已发送");
        });
        server.on("user/messages/boundPhone", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            for (Map<String, Object> code : server.table("authcodes")) {
                if (user.get("id").equals(code.get("user")) && code.get("code").equals(request.get("n_rand"))) {
                    server.table("authcodes").remove(code);
                    user.put("boundPhone", code.get("phone"));
                    return BackendServer.answer(0, "绑定成功");
                }
            }
            return BackendServer.answer(1, "验证码错误");
        });
        server.on("user/modifyPassword", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            if (!user.get("password").equals(request.get("oldPassword"))) {
                return BackendServer.answer(1, "原密码错误");
            }
            if (request.get("password") == null || request.get("password").isEmpty()) {
                return BackendServer.answer(1, "密码不能为空");
            }
            user.put("password", request.get("password"));
            return BackendServer.answer(0, "密码修改成功");
        });
        server.on("user/thirdpartyRegister", request -> {
            String type = request.get("thirdpartyType");
            String uid = request.get("thirdpartyUid");
            if (type == null || uid == null || uid.isEmpty()) {
                return BackendServer.answer(1, "第三方账号信息不全");
            }
            Map<String, Object> user = null;
            for (Map<String, Object> known : server.usersById.values()) {
                if (type.equals(known.get("thirdpartyType")) && uid.equals(known.get("thirdpartyUid"))) {
                    user = known;
                }
            }
            if (user == null) {
                user = new LinkedHashMap<String, Object>();
                user.put("id", server.newId());
                user.put("username", request.get("username"));
                user.put("gender", request.get("gender"));
                user.put("thirdpartyType", type);
                user.put("thirdpartyUid", uid);
                user.put("password", "");
                server.usersById.put((String) user.get("id"), user);
            }
            user.put("thirdpartyToken", request.get("thirdpartyToken"));
            request.login(user);
            Map<String, Object> reply = BackendServer.answer(0, "登录成功");
            reply.put("data", fields(user));
            return reply;
        });
        server.on("user/logout", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            server.sessions.remove(request.session);
            return BackendServer.answer(0, "已退出登录");
        });
        server.on("user/getBrand", request -> brands(server, "brands"));
        server.on("user/getBrandAuricle", request -> brands(server, "auricleBrands"));
    }

    /** The brand library of seed.json under the key: brands with their series and models. */
    static Map<String, Object> brands(BackendServer server, String key) {
        Map<String, Object> reply = BackendServer.answer(0, "成功");
        reply.put("brands", server.seed.optJSONArray(key));
        return reply;
    }

    /** "Sends" a new code to the phone by printing it; it replaces any earlier code of the phone (for the user, if bound). */
    static void sendCode(BackendServer server, String phone, Object userId) {
        Map<String, Object> old = findCode(server, phone, userId);
        server.table("authcodes").remove(old);
        Map<String, Object> code = new LinkedHashMap<String, Object>();
        code.put("phone", phone);
        code.put("user", userId);
        code.put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        server.table("authcodes").add(code);
        System.out.println("backend: auth code for " + phone + ": " + code.get("code"));
    }

    /** The code last sent to the phone, for a user binding it (userId) or for anyone (null). */
    static Map<String, Object> findCode(BackendServer server, String phone, Object userId) {
        for (Map<String, Object> code : server.table("authcodes")) {
            if (code.get("phone").equals(phone) && java.util.Objects.equals(code.get("user"), userId)) {
                return code;
            }
        }
        return null;
    }

    static void copyProfile(BackendServer.Request request, Map<String, Object> user) {
        for (String name : PROFILE) {
            if (request.get(name) != null) {
                user.put(name, request.get(name));
            }
        }
    }

    /** The user's fields as the app reads them: all but the password. */
    static Map<String, Object> fields(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>(user);
        data.remove("password");
        // The app keeps the age (UserSession reads "age") for the age correction of the test results.
        String birthday = String.valueOf(user.get("birthday")).replaceAll("\\D", "");
        if (birthday.length() >= 8) {
            data.put("age", java.time.Period.between(java.time.LocalDate.parse(birthday.substring(0, 8),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears());
        }
        return data;
    }
}
