/*
 * Part of the stand-in for the app's server: what users bought. A package (vend) grants the
 * course categories (courseMajors) and question banks (questionMajors) it lists, to the holder of
 * a paid order for it (status "1"). Packages on sale (app.vendlist), placing an order
 * (order.trade.pay), the user's bills (user.info.bill), and the payment notify URL
 * (pay/notify?orderSn=), the one way an order gets paid: the payment provider's server calls it.
 * Also the branches and courses one can book (app.branchlist) and the bookings (app.reservation).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Orders {

    static void install(Gateway g) {
        g.services.put("app.vendlist", req -> {
            JsonObject user = req.userOrNull();
            JsonArray rows = new JsonArray();
            for (JsonElement row : g.table("vends")) {
                JsonObject vend = row.getAsJsonObject().deepCopy();
                vend.addProperty("isBought", user != null && paid(g, user, vend.get("vendId").getAsString()));
                rows.add(vend);
            }
            return Gateway.page(rows, req);
        });
        g.services.put("order.trade.pay", req -> {
            JsonObject user = req.user();
            String orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", g.table("orders").size() + 1);
            double amount = 0;
            StringBuilder title = new StringBuilder();
            for (JsonElement element : new JsonParser().parse(req.get("jsonData", "[]")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject vend = g.find("vends", "vendId", item.get("objId").getAsString());
                if (vend == null) {
                    return Gateway.reply(0, "套餐不存在", null);
                }
                int count = item.has("count") ? item.get("count").getAsInt() : 1;
                JsonObject order = new JsonObject();
                order.addProperty("orderSn", orderSn);
                order.add("userId", user.get("userId"));
                order.add("vendId", vend.get("vendId"));
                order.add("title", vend.get("title"));
                order.addProperty("payAmount", String.format("%.2f", vend.get("activityAmount").getAsDouble() * count));
                order.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                order.addProperty("status", "0");
                order.add("validTime", vend.get("validTime"));
                order.addProperty("memo", req.get("memo", ""));
                g.table("orders").add(order);
                amount += vend.get("activityAmount").getAsDouble() * count;
                title.append(title.length() == 0 ? "" : "、").append(vend.get("title").getAsString());
            }
            if (title.length() == 0) {
                return Gateway.reply(0, "订单为空", null);
            }
            String notify = g.baseUrl + "pay/notify?orderSn=" + orderSn;
            JsonObject detail = new JsonObject();
            detail.addProperty("oredrSn", orderSn);
            detail.addProperty("payAmount", String.format("%.2f", amount));
            detail.addProperty("title", title.toString());
            detail.addProperty("body", title.toString());
            detail.addProperty("backNotifyUrlAliPay", notify + "&channel=alipay");
            detail.addProperty("backNotifyUrlWx", notify + "&channel=wx");
            detail.add("params", g.item("payee"));
            return detail;
        });
        g.services.put("user.info.bill", req -> {
            JsonObject user = req.user();
            JsonArray rows = new JsonArray();
            for (JsonElement row : g.table("orders")) {
                if (row.getAsJsonObject().get("userId").getAsString().equals(user.get("userId").getAsString())) {
                    rows.add(row);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                newestFirst.add(rows.get(i));
            }
            return Gateway.page(newestFirst, req);
        });
        // The payment provider's server calling the notify URL (/GridIntf/pay/notify?orderSn=).
        g.services.put("pay.notify", req -> {
            boolean found = false;
            for (JsonElement row : g.table("orders")) {
                if (row.getAsJsonObject().get("orderSn").getAsString().equals(req.get("orderSn"))) {
                    row.getAsJsonObject().addProperty("status", "1");
                    row.getAsJsonObject().addProperty("paidTime", System.currentTimeMillis());
                    found = true;
                }
            }
            return found ? Gateway.reply(100, "success", null) : Gateway.reply(0, "订单不存在", null);
        });
        g.services.put("app.branchlist", req -> {
            JsonObject book = new JsonObject();
            book.add("courses", g.table("courses"));
            book.add("branchs", g.table("branchs"));
            return book;
        });
        g.services.put("app.reservation", req -> {
            JsonObject reservation = new JsonParser().parse(req.get("jsonData", "{}")).getAsJsonObject();
            reservation.add("userId", req.user().get("userId"));
            reservation.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            g.table("reservations").add(reservation);
            return Gateway.reply(100, "预约成功", null);
        });
    }

    /** Whether user holds a paid order for the package vendId. */
    private static boolean paid(Gateway g, JsonObject user, String vendId) {
        for (JsonElement row : g.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("userId").getAsString().equals(user.get("userId").getAsString()) && order.get("vendId").getAsString().equals(vendId)
                    && "1".equals(order.get("status").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether user paid for a package granting any of majorIds, of kind "course" or "question". */
    static boolean bought(Gateway g, JsonObject user, String kind, int... majorIds) {
        if (user == null) {
            return false;
        }
        for (JsonElement row : g.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            JsonObject vend = g.find("vends", "vendId", order.get("vendId").getAsString());
            if (order.get("userId").getAsString().equals(user.get("userId").getAsString()) && "1".equals(order.get("status").getAsString())
                    && vend != null && vend.has(kind + "Majors") && !expired(order)) {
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

    /** A paid order's package runs validTime days ("365天") from the payment. */
    private static boolean expired(JsonObject order) {
        if (!order.has("paidTime")) {
            return false;
        }
        long days = Long.parseLong(order.get("validTime").getAsString().replaceAll("\\D", ""));
        return System.currentTimeMillis() > order.get("paidTime").getAsLong() + days * 24 * 3600 * 1000;
    }
}
