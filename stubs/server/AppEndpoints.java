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
    }
}
