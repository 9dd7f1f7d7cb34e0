/*
 * Part of the stand-in for the app's server: the user's own corner. Daily check-in and the points
 * history, and the messages (system notices from the seed, forum replies from Forum).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Me {
    /** Points a check-in gives. */
    private static final int CHECKIN_POINTS = 5;

    static void install(Gateway g) {
        g.services.put("user.checkin", req -> {
            JsonObject user = req.user();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject reply = new JsonObject();
            if (user.has("checkin") && user.get("checkin").getAsString().equals(now.substring(0, 10))) {
                reply.addProperty("resultCode", 0);
                reply.addProperty("resultMsg", "今天已签到");
                return reply;
            }
            user.addProperty("checkin", now.substring(0, 10));
            user.addProperty("points", user.get("points").getAsInt() + CHECKIN_POINTS);
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.add("points", user.get("points"));
            row.addProperty("roleTypeStr", "签到");
            row.addProperty("integrals", CHECKIN_POINTS);
            row.addProperty("updateTime", now);
            g.table("integrals").add(row);
            JsonObject sign = new JsonObject();
            sign.addProperty("textMsg", "签到成功");
            sign.addProperty("type", 1);
            sign.addProperty("integrals", CHECKIN_POINTS);
            sign.addProperty("updateTime", now);
            reply.addProperty("resultCode", 100);
            reply.addProperty("resultMsg", "签到成功，积分+" + CHECKIN_POINTS);
            reply.add("integralExt", sign);
            return reply;
        });
        g.services.put("user.info.integral", req -> {
            JsonObject user = req.user();
            JsonObject page = Gateway.page(mine(g, "integrals", user), req);
            if (page.get("resultData").isJsonNull() && req.pageNo() > 1) {
                return page;
            }
            JsonObject score = new JsonObject();
            score.add("points", user.get("points"));
            score.add("integrals", page.get("resultData").isJsonNull() ? new JsonArray() : page.get("resultData"));
            return score;
        });
        g.services.put("user.info.message", req -> {
            JsonObject user = req.user();
            return Gateway.page("1".equals(req.get("type")) ? newest(g.table("notices")) : mine(g, "messages", user), req);
        });
    }

    /** The user's rows of table, newest first. */
    private static JsonArray mine(Gateway g, String table, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : g.table(table)) {
            if (row.getAsJsonObject().get("userId").getAsString().equals(user.get("userId").getAsString())) {
                rows.add(row);
            }
        }
        return newest(rows);
    }

    private static JsonArray newest(JsonArray rows) {
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newest.add(rows.get(i));
        }
        return newest;
    }
}
