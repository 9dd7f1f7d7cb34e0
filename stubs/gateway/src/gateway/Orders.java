/*
 * Part of the stand-in for the app's server: what users bought. A package (vend) grants the
 * course categories (courseMajors) and question banks (questionMajors) it lists, to the holder of
 * a paid order for it (status "1").
 */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Orders {

    /** Whether user paid for a package granting any of majorIds, of kind "course" or "question". */
    static boolean bought(Gateway g, JsonObject user, String kind, int... majorIds) {
        if (user == null) {
            return false;
        }
        for (JsonElement row : g.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            JsonObject vend = g.find("vends", "vendId", order.get("vendId").getAsString());
            if (order.get("userId").getAsString().equals(user.get("userId").getAsString()) && "1".equals(order.get("status").getAsString())
                    && vend != null && vend.has(kind + "Majors")) {
                for (JsonElement granted : vend.getAsJsonArray(kind + "Majors")) {
                    for (int majorId : majorIds) {
                        if (granted.getAsInt() == majorId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
