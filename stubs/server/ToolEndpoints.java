/* Part of the backend stand-in (see BackendServer): tools: noise calibration and tinnitus music. */
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * The treatment tracks are the rows of server.table("music") (seed "music": id, name, sound, seconds); each track's
 * file is made here as a short WAV and kept in server.files under "music/<id>.wav", and the row's url is the path the
 * app downloads it from. A saved treatment is a row of server.table("treatments"): id, userId, musicId, scheme (the
 * track's name), time (the length the app reports), createDate. The noise meter's calibration (findNoiseDeviceVolume)
 * is in TestEndpoints.
 */
class ToolEndpoints {

    static void register(BackendServer server) {
        NewsEndpoints.copy(server.seed.optJSONArray("music"), server.table("music"));
        for (Map<String, Object> track : server.table("music")) {
            String path = "music/" + track.get("id") + ".wav";
            server.files.put(path, wav(String.valueOf(track.get("sound")), ((Number) track.get("seconds")).intValue(),
                    path.hashCode()));
            track.put("url", "/tlyht/" + path);
        }
        // The tracks: id, name and the url of the file.
        server.on("user/getMusicEntitys", request -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> track : server.table("music")) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", track.get("id"));
                row.put("name", track.get("name"));
                row.put("url", track.get("url"));
                rows.add(row);
            }
            return BackendServer.rows(rows);
        });
        // One treatment of the user: the track by its name (scheme) and the time.
        server.on("user/saveTreatmentTinnitus", request -> {
            if (request.user() == null) {
                return BackendServer.answer(1, "请先登录");
            }
            Map<String, Object> track = null;
            for (Map<String, Object> row : server.table("music")) {
                if (row.get("name").equals(request.get("scheme"))) {
                    track = row;
                }
            }
            if (track == null) {
                return BackendServer.answer(1, "无此治疗曲目");
            }
            Map<String, Object> saved = new LinkedHashMap<String, Object>();
            saved.put("id", server.newId());
            saved.put("userId", request.user().get("id"));
            saved.put("musicId", track.get("id"));
            saved.put("scheme", track.get("name"));
            saved.put("time", request.get("time"));
            saved.put("createDate", NewsEndpoints.now());
            server.table("treatments").add(saved);
            return BackendServer.answer(0, "保存成功");
        });
    }

    /**
     * A track's sound, 16-bit mono PCM WAV at 8 kHz: white noise ("white"), or noise smoothed to a rush that swells
     * slowly once over the track ("waves") or flutters three times a second ("stream").
     */
    static byte[] wav(String sound, int seconds, long seed) {
        int rate = 8000;
        int n = rate * seconds;
        ByteBuffer out = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        Random random = new Random(seed);
        double smooth = 0;
        for (int i = 0; i < n; i++) {
            double noise = random.nextDouble() * 2 - 1;
            smooth += (noise - smooth) * 0.1;
            double t = (double) i / rate;
            double v = sound.equals("waves") ? smooth * 3 * (0.6 - 0.4 * Math.cos(2 * Math.PI * t / seconds))
                    : sound.equals("stream") ? smooth * 3 * (0.8 + 0.2 * Math.sin(2 * Math.PI * 3 * t))
                    : noise * 0.3;
            out.putShort((short) (Math.max(-1, Math.min(1, v)) * 12000));
        }
        return out.array();
    }
}
