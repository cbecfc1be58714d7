/* Part of the backend stand-in (see BackendServer): hearing-aid shops, offers and products. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopEndpoints {

    static void register(BackendServer server) {
        // The shops, offers and products of seed.json are the tables' first rows; shops are added by the app.
        for (String key : new String[] {"shops", "offers", "products"}) {
            NewsEndpoints.copy(server.seed.optJSONArray(key), server.table(key));
        }

        // Shops whose name holds the keyword.
        server.on("user/pageHearingShop", request -> {
            String name = request.get("name") == null ? "" : request.get("name");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : server.table("shops")) {
                if (((String) shop.get("name")).contains(name)) {
                    found.add(shop);
                }
            }
            return NewsEndpoints.page(found, request);
        });
        // Shops within distance metres (none or 0: any distance) of long1/lat1, the nearest first; "my" tells the
        // user's own shops.
        server.on("user/getNearbyHearingShop", request -> {
            double longitude = Double.parseDouble(request.get("long1"));
            double latitude = Double.parseDouble(request.get("lat1"));
            double distance = request.get("distance") == null ? 0 : Double.parseDouble(request.get("distance"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : server.table("shops")) {
                double metres = metres(latitude, longitude, Double.parseDouble((String) shop.get("latitude")),
                        Double.parseDouble((String) shop.get("longitude")));
                if (distance <= 0 || metres <= distance) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(shop);
                    row.put("distance", Math.round(metres));
                    row.put("my", String.valueOf(mine(server, request.user(), (String) shop.get("id")) != null));
                    found.add(row);
                }
            }
            found.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
            return NewsEndpoints.page(found, request);
        });
        server.on("user/getMyHearingShop", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> link : server.table("myShops")) {
                if (link.get("user").equals(user.get("id"))) {
                    found.add(shop(server, (String) link.get("shop")));
                }
            }
            return NewsEndpoints.page(found, request);
        });
        server.on("user/addMyHearingShop", request -> {
            Map<String, Object> user = request.user();
            String id = request.get("hearingShopID");
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            if (shop(server, id) == null) {
                return BackendServer.answer(1, "该助听器店不存在");
            }
            if (mine(server, user, id) == null) {
                Map<String, Object> link = new LinkedHashMap<String, Object>();
                link.put("user", user.get("id"));
                link.put("shop", id);
                server.table("myShops").add(link);
            }
            return BackendServer.answer(0, "设置成功");
        });
        server.on("user/deleteMyHearingShop", request -> {
            Map<String, Object> user = request.user();
            if (user == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> link = mine(server, user, request.get("hearingShopID"));
            if (link == null) {
                return BackendServer.answer(1, "该助听器店不在您的列表中");
            }
            server.table("myShops").remove(link);
            return BackendServer.answer(0, "删除成功");
        });
        // A new shop (empty id) or new fields for a stored one; the coordinates must be numbers.
        server.on("user/saveOrUpdateHearingShop", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            String[] fields = {"name", "address", "phone", "longitude", "latitude"};
            for (String field : fields) {
                if (request.get(field) == null || request.get(field).trim().isEmpty()) {
                    return BackendServer.answer(1, "请填写" + field);
                }
            }
            try {
                Double.parseDouble(request.get("longitude"));
                Double.parseDouble(request.get("latitude"));
            } catch (NumberFormatException e) {
                return BackendServer.answer(1, "经纬度不正确");
            }
            String id = request.get("id");
            Map<String, Object> shop = id == null || id.isEmpty() ? null : shop(server, id);
            if (shop == null && id != null && !id.isEmpty()) {
                return BackendServer.answer(1, "该助听器店不存在");
            }
            if (shop == null) {
                shop = new LinkedHashMap<String, Object>();
                shop.put("id", "shop" + server.newId());
                shop.put("images", new JSONArray());
                server.table("shops").add(shop);
            }
            for (String field : fields) {
                shop.put(field, request.get(field).trim());
            }
            Map<String, Object> reply = BackendServer.answer(0, "保存成功");
            reply.put("id", shop.get("id"));
            return reply;
        });

        // A page of offers; total counts them all.
        server.on("user/pageAdvertisingMessage", request -> {
            Map<String, Object> reply = NewsEndpoints.page(server.table("offers"), request);
            if (server.table("offers").isEmpty()) {
                reply.put("rspDesc", "暂无优惠活动");
            }
            return reply;
        });
        // The offer's page for the WebView.
        server.on("user/detailsAdvertisingMessage", request -> {
            for (Map<String, Object> offer : server.table("offers")) {
                if (offer.get("id").equals(request.get("id"))) {
                    Map<String, Object> reply = BackendServer.answer(0, "成功");
                    reply.put("html", "<html><head><meta charset=\"utf-8\"><title>" + offer.get("title") + "</title></head><body>"
                            + "<h3>" + offer.get("title") + "</h3><p>" + offer.get("content") + "</p><p>地址：" + offer.get("address")
                            + "</p><p>电话：" + offer.get("phone") + "</p></body></html>");
                    return reply;
                }
            }
            return BackendServer.answer(1, "该优惠活动不存在");
        });

        // Products of the brand, series and model (ids in the brand library) and in the price range; the app
        // sends the lower bound as lt_price and the upper one as gt_price.
        server.on("user/getHearingProduct", request -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> product : server.table("products")) {
                String[] path = modelPath(server, (String) product.get("model"));
                double price = Double.parseDouble((String) product.get("price"));
                if (matches(request.get("brand"), path[0]) && matches(request.get("series"), path[2])
                        && matches(request.get("model"), path[4])
                        && (request.get("lt_price") == null || price >= Double.parseDouble(request.get("lt_price")))
                        && (request.get("gt_price") == null || price <= Double.parseDouble(request.get("gt_price")))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(product);
                    row.put("brand", named(path[0], path[1]));
                    row.put("series", named(path[2], path[3]));
                    row.put("model", named(path[4], path[5]));
                    found.add(row);
                }
            }
            return NewsEndpoints.page(found, request);
        });
    }

    static Map<String, Object> shop(BackendServer server, String id) {
        return NewsEndpoints.find(server.table("shops"), id);
    }

    /** The link of the user to the shop, or null. */
    static Map<String, Object> mine(BackendServer server, Map<String, Object> user, String shopId) {
        for (Map<String, Object> link : server.table("myShops")) {
            if (user != null && link.get("user").equals(user.get("id")) && link.get("shop").equals(shopId)) {
                return link;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Brand id and name, series id and name, model id and name of a model in the brand library of seed.json. */
    static String[] modelPath(BackendServer server, String modelId) {
        JSONArray brands = server.seed.optJSONArray("brands");
        for (int i = 0; brands != null && i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            JSONArray series = brand.optJSONArray("series");
            for (int j = 0; series != null && j < series.length(); j++) {
                JSONArray models = series.optJSONObject(j).optJSONArray("models");
                for (int k = 0; models != null && k < models.length(); k++) {
                    if (models.optJSONObject(k).optString("id").equals(modelId)) {
                        return new String[] {brand.optString("id"), brand.optString("name"),
                                series.optJSONObject(j).optString("id"), series.optJSONObject(j).optString("name"),
                                modelId, models.optJSONObject(k).optString("name")};
                    }
                }
            }
        }
        return new String[] {"", "", "", "", modelId, ""};
    }

    static boolean matches(String wanted, String id) {
        return wanted == null || wanted.isEmpty() || wanted.equals(id);
    }

    static Map<String, Object> named(String id, String name) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("id", id);
        entry.put("name", name);
        return entry;
    }
}
