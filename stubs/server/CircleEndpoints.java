/* Part of the backend stand-in (see BackendServer): the hearing circle: topics, praise, replies and photos. */
package server;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CircleEndpoints {

    /** The QR code of the app that the share screens send (and the app circle entry publishes). */
    static final String QR_CODE = "user/product/QR_code.png";

    static void register(BackendServer server) {
        try {
            server.files.put(QR_CODE, server.file("images/QR_code.png"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // All topics, newest first, a page at a time: total counts them all.
        server.on("user/findPageAllTopic", request -> {
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.putAll(page(server, newestFirst(server.table("topics")), request));
            return reply;
        });
        // The logged-in user's topics, in "myTopics".
        server.on("user/findPageMyTopic", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> topic : newestFirst(server.table("topics"))) {
                if (user.get("id").equals(topic.get("userId"))) {
                    mine.add(topic);
                }
            }
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("myTopics", page(server, mine, request));
            return reply;
        });
        // A topic with its text and up to three photos (photo1..photo3), each kept with a thumbnail and served back.
        server.on("user/publishTopic", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            String content = request.get("content");
            if (content == null || content.trim().isEmpty()) {
                return BackendServer.answer(1, "内容不能为空");
            }
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("id", server.newId());
            topic.put("title", request.get("title") == null ? "" : request.get("title"));
            topic.put("content", content);
            topic.put("createDate", NewsEndpoints.now());
            topic.put("userId", user.get("id"));
            topic.put("praisedBy", new ArrayList<String>());
            List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
            for (int i = 1; i <= 3; i++) {
                byte[] photo = request.files.get("photo" + i);
                if (photo == null || photo.length == 0) {
                    continue;
                }
                String path = "upload/topic/" + topic.get("id") + "_" + i + ".jpg";
                server.files.put(path, photo);
                Map<String, Object> image = new LinkedHashMap<String, Object>();
                image.put("path", path);
                byte[] thumb = thumbnail(photo);
                if (thumb != null) {
                    server.files.put(path.replace(".jpg", "_s.jpg"), thumb);
                    image.put("breviaryPath", path.replace(".jpg", "_s.jpg"));
                } else {
                    image.put("breviaryPath", JSONObject.NULL);
                }
                images.add(image);
            }
            topic.put("images", images);
            server.table("topics").add(topic);
            return BackendServer.answer(0, "发布成功");
        });
        // One praise per user and topic.
        server.on("user/topic/praise", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> topic = NewsEndpoints.find(server.table("topics"), request.get("topic"));
            if (topic == null) {
                return BackendServer.answer(1, "话题不存在");
            }
            @SuppressWarnings("unchecked")
            List<String> praisedBy = (List<String>) topic.get("praisedBy");
            if (praisedBy.contains(user.get("id"))) {
                return BackendServer.answer(1, "您已经赞过了");
            }
            praisedBy.add((String) user.get("id"));
            return BackendServer.answer(0, "点赞成功");
        });
        // Only the author deletes a topic; its replies and photos go with it.
        server.on("user/topic/del", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> topic = NewsEndpoints.find(server.table("topics"), request.get("topic"));
            if (topic == null) {
                return BackendServer.answer(1, "话题不存在");
            }
            if (!user.get("id").equals(topic.get("userId"))) {
                return BackendServer.answer(1, "只能删除自己的话题");
            }
            server.table("topics").remove(topic);
            server.table("replies").removeIf(reply -> topic.get("id").equals(reply.get("topic")));
            for (Object image : (List<?>) topic.get("images")) {
                server.files.remove(((Map<?, ?>) image).get("path"));
                server.files.remove(((Map<?, ?>) image).get("breviaryPath"));
            }
            return BackendServer.answer(0, "删除成功");
        });
        // A topic's replies, newest first, in "replys".
        server.on("user/findPageReplyByTopic", request -> {
            List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> reply : newestFirst(server.table("replies"))) {
                if (reply.get("topic").equals(request.get("topic"))) {
                    replies.add(reply);
                }
            }
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("replys", page(server, replies, request));
            return reply;
        });
        server.on("user/publishReply", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            if (NewsEndpoints.find(server.table("topics"), request.get("topic")) == null) {
                return BackendServer.answer(1, "话题不存在");
            }
            String content = request.get("content");
            if (content == null || content.trim().isEmpty()) {
                return BackendServer.answer(1, "评论内容不能为空");
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("id", server.newId());
            reply.put("topic", request.get("topic"));
            reply.put("content", content);
            reply.put("createDate", NewsEndpoints.now());
            reply.put("userId", user.get("id"));
            server.table("replies").add(reply);
            return BackendServer.answer(0, "评论成功");
        });
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(rows);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The rows of the page asked (page from 1, rows per page; 10 if not given), as the app reads them, and the count of all. */
    static Map<String, Object> page(BackendServer server, List<Map<String, Object>> rows,
            BackendServer.Request request) {
        int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
        int size = request.get("rows") == null ? 10 : Integer.parseInt(request.get("rows"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            Map<String, Object> row = rows.get(i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", row.get("id"));
            if (row.containsKey("title")) {
                item.put("title", row.get("title"));
                item.put("images", row.get("images"));
                item.put("praise", ((List<?>) row.get("praisedBy")).size());
            } else {
                item.put("praise", 0);
            }
            item.put("content", row.get("content"));
            item.put("createDate", row.get("createDate"));
            Map<String, Object> author = server.usersById.get(row.get("userId"));
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("username", author == null || author.get("username") == null ? JSONObject.NULL : author.get("username"));
            user.put("portrait", author == null || author.get("portrait") == null ? JSONObject.NULL : author.get("portrait"));
            item.put("user", user);
            out.add(item);
        }
        Map<String, Object> shown = new LinkedHashMap<String, Object>();
        shown.put("total", rows.size());
        shown.put("rows", out);
        return shown;
    }

    /** A JPEG at most 200 pixels on its longer side, or null when the photo can't be read as an image. */
    static byte[] thumbnail(byte[] photo) throws java.io.IOException {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(photo));
        if (image == null) {
            return null;
        }
        double scale = Math.min(1.0, 200.0 / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) (image.getWidth() * scale));
        int height = Math.max(1, (int) (image.getHeight() * scale));
        java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        thumb.createGraphics().drawImage(image, 0, 0, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(thumb, "jpg", out);
        return out.toByteArray();
    }
}
