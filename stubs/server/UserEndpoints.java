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
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("id", server.newId());
            copyProfile(request, user);
            user.put("password", password);
            user.put("token", java.util.UUID.randomUUID().toString());
            server.usersById.put((String) user.get("id"), user);
            server.usersByPhone.put(phone, user);
            return BackendServer.answer(0, "注册成功");
        });
        server.on("user/login", request -> {
            Map<String, Object> user = server.usersByPhone.get(request.get("phone"));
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
            copyProfile(request, user);
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("data", fields(user));
            return reply;
        });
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
        return data;
    }
}
