/* Part of the backend stand-in (see BackendServer): news, columns, comments and notices. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsEndpoints {

    static void register(BackendServer server) {
        // The seeded articles and notices become stored rows, so that reads, comments and deletions act on them.
        JSONObject seed = server.seed.optJSONObject("news");
        if (seed != null) {
            copy(seed.optJSONArray("articles"), server.table("news"));
            copy(seed.optJSONArray("informs"), server.table("informs"));
            copy(seed.optJSONArray("topics"), server.table("newsTopics"));
        }
        server.on("user/getNewsZt", request -> BackendServer.rows(server.table("newsTopics")));
        // One column (zt) or all news; sort 1 puts the most read first, otherwise the newest come first.
        server.on("user/publishNews/page", request -> {
            String zt = request.get("zt");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> news : server.table("news")) {
                if (zt == null || zt.equals(news.get("zt"))) {
                    found.add(news);
                }
            }
            Comparator<Map<String, Object>> order = Comparator.comparing(news -> (String) news.get("createDate"));
            order = order.reversed();
            if ("1".equals(request.get("sort"))) {
                Comparator<Map<String, Object>> read = Comparator.comparing(NewsEndpoints::views);
                order = read.reversed().thenComparing(order);
            }
            found.sort(order);
            return page(found, request);
        });
        // The article page the WebView shows: text, pictures and comments; mScroll() brings the comments into view.
        server.on("user/news_html", request -> {
            Map<String, Object> news = find(server.table("news"), request.get("id"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><script>function mScroll(){"
                    + "document.getElementById('comments').scrollIntoView();}</script></head><body>");
            if (news == null) {
                html.append("<p>文章不存在</p>");
            } else {
                news.put("views", views(news) + 1);
                html.append("<h3>").append(text(news.get("title"))).append("</h3><p>")
                        .append(text(news.get("createDate"))).append("</p>");
                JSONArray images = (JSONArray) news.get("images");
                for (int i = 0; images != null && i < images.length(); i++) {
                    html.append("<img style=\"width:100%\" src=\"/tlyht/").append(text(images.optJSONObject(i).optString("path")))
                            .append("\">");
                }
                html.append("<p>").append(text(news.get("content"))).append("</p>");
                JSONArray contents = (JSONArray) news.get("contents");
                for (int i = 0; contents != null && i < contents.length(); i++) {
                    html.append("<p>").append(text(contents.optJSONObject(i).optString("content"))).append("</p>");
                }
                List<Map<String, Object>> comments = comments(server, news.get("id"));
                html.append("<div id=\"comments\"><h4>评论（").append(comments.size()).append("）</h4>");
                for (Map<String, Object> comment : comments) {
                    Map<String, Object> user = server.usersById.get(comment.get("user"));
                    Object name = user == null ? "" : user.get("nickname") != null ? user.get("nickname") : user.get("username");
                    html.append("<p><b>").append(text(name)).append("</b> ").append(text(comment.get("createDate")))
                            .append("<br>").append(text(comment.get("content"))).append("</p>");
                }
                html.append("</div>");
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("html", html.append("</body></html>").toString());
            return reply;
        });
        server.on("user/newsCommentCount", request -> {
            Map<String, Object> news = find(server.table("news"), request.get("id"));
            if (news == null) {
                return BackendServer.answer(1, "文章不存在");
            }
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            reply.put("count", String.valueOf(comments(server, news.get("id")).size()));
            return reply;
        });
        // A JSON body {content, news: {id}}.
        server.on("user/publishNewsComment", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            JSONObject target = request.json == null ? null : request.json.optJSONObject("news");
            Map<String, Object> news = find(server.table("news"), target == null ? null : target.optString("id"));
            String content = request.get("content");
            if (news == null) {
                return BackendServer.answer(1, "文章不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return BackendServer.answer(1, "评论内容不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("id", server.newId());
            comment.put("news", news.get("id"));
            comment.put("user", user.get("id"));
            comment.put("content", content.trim());
            comment.put("createDate", now());
            server.table("newsComments").add(comment);
            return BackendServer.answer(0, "评论成功");
        });
        // The user's notices, newest first: every notice to all (no "user") or to this user, except those deleted.
        server.on("user/inform2Client/page", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> inform : server.table("informs")) {
                if (inform.get("user") == null || inform.get("user").equals(user.get("id"))) {
                    Map<String, Object> row = delivery(server, user.get("id"), inform.get("id"));
                    if (!Boolean.TRUE.equals(row.get("deleted"))) {
                        Map<String, Object> shown = new LinkedHashMap<String, Object>();
                        shown.put("id", row.get("id"));
                        shown.put("inform", inform);
                        found.add(shown);
                    }
                }
            }
            found.sort(Comparator.comparing(
                    (Map<String, Object> row) -> (String) ((Map<?, ?>) row.get("inform")).get("createDate")).reversed());
            Map<String, Object> reply = BackendServer.answer(0, "成功");
            Map<String, Object> informs = page(found, request);
            informs.remove("rspCode");
            informs.remove("rspDesc");
            reply.put("inform2Client", informs);
            return reply;
        });
        // id is the notice's id (as the list gives it); only the user's own copy is deleted.
        server.on("user/deleteInform2Client", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            for (Map<String, Object> row : server.table("inform2Client")) {
                if (row.get("user").equals(user.get("id")) && row.get("inform").equals(request.get("id"))
                        && !Boolean.TRUE.equals(row.get("deleted"))) {
                    row.put("deleted", Boolean.TRUE);
                    return BackendServer.answer(0, "删除成功");
                }
            }
            return BackendServer.answer(1, "消息不存在");
        });
    }

    /** The user's copy of a notice, made when the user first lists it. */
    static Map<String, Object> delivery(BackendServer server, Object userId, Object informId) {
        for (Map<String, Object> row : server.table("inform2Client")) {
            if (row.get("user").equals(userId) && row.get("inform").equals(informId)) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", server.newId());
        row.put("user", userId);
        row.put("inform", informId);
        server.table("inform2Client").add(row);
        return row;
    }

    static List<Map<String, Object>> comments(BackendServer server, Object newsId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : server.table("newsComments")) {
            if (comment.get("news").equals(newsId)) {
                found.add(comment);
            }
        }
        return found;
    }

    /** Page "page" (from 1) of "rows" rows, all rows when not given; total counts them all. */
    static Map<String, Object> page(List<Map<String, Object>> all, BackendServer.Request request) {
        int rows = request.get("rows") == null ? Math.max(all.size(), 1) : Integer.parseInt(request.get("rows"));
        int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * rows));
        Map<String, Object> reply = BackendServer.rows(new ArrayList<Map<String, Object>>(
                all.subList(from, Math.min(all.size(), from + rows))));
        reply.put("total", all.size());
        return reply;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** Seed objects as rows; nested arrays stay JSON arrays, so the app reads them as JSON text. */
    static void copy(JSONArray from, List<Map<String, Object>> into) {
        for (int i = 0; from != null && i < from.length(); i++) {
            JSONObject object = from.optJSONObject(i);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, object.opt(key));
            }
            into.add(row);
        }
    }

    /** How often the article page was shown. */
    static Integer views(Map<String, Object> news) {
        return news.get("views") == null ? 0 : (Integer) news.get("views");
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String text(Object value) {
        return String.valueOf(value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
