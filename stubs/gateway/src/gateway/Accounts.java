/*
 * Part of the stand-in for the app's server: accounts (SMS codes, register, login, password
 * reset), the user's profile, the app version and the events list.
 */
package gateway;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Accounts {
    /** Fields of a user that user.info.update may set. */
    private static final String[] PROFILE = {"nickName", "gander", "qq", "school", "majorStr", "workStatus", "headImg", "headThumb", "telPhone"};
    private static final Random RANDOM = new Random();
    /** The SMS codes sent, by phone and type; no SMS gateway exists, so they are logged. */
    static final Map<String, String> CODES = new HashMap<>();

    static void install(Gateway g) {
        g.services.put("sendmsm", req -> {
            String phone = req.get("telPhone", "");
            String type = req.get("type", "1");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Gateway.reply(0, "手机号错误", null);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(phone + ":" + type, code);
            System.out.println("gateway: SMS code " + code + " to " + phone + " (type " + type + ")");
            return Gateway.reply(100, "验证码已发送", null);
        });
        g.services.put("register", req -> {
            String phone = req.get("loginName", "");
            if (!checkCode(phone, "1", req.get("venCode"))) {
                return Gateway.reply(-100, "验证码错误", null);
            }
            if (!strong(req.get("passWord"))) {
                return Gateway.reply(-300, "密码安全度低", null);
            }
            if (g.find("users", "loginName", phone) != null) {
                return Gateway.reply(-500, "用户已存在", null);
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", g.nextId("users", "userId"));
            user.addProperty("loginName", phone);
            user.addProperty("passWord", req.get("passWord"));
            user.addProperty("telPhone", phone);
            user.addProperty("nickName", "用户" + phone.substring(7));
            user.addProperty("points", 0);
            for (String field : new String[]{"gander", "qq", "school", "majorStr", "workStatus", "headImg", "headThumb"}) {
                user.addProperty(field, "");
            }
            g.table("users").add(user);
            CODES.remove(phone + ":1");
            return Gateway.reply(100, "注册成功", null);
        });
        g.services.put("login", req -> {
            JsonObject user = g.find("users", "loginName", req.get("loginName", ""));
            if (user == null || !user.get("passWord").getAsString().equals(req.get("passWord"))) {
                return Gateway.reply(0, "用户名或密码错误", null);
            }
            user.addProperty("userToken", UUID.randomUUID().toString());
            JsonObject login = new JsonObject();
            login.add("userId", user.get("userId"));
            login.add("userToken", user.get("userToken"));
            login.add("workStatus", user.get("workStatus"));
            return login;
        });
        g.services.put("forgotpswd", req -> {
            String phone = req.get("telPhone", "");
            if (!checkCode(phone, "2", req.get("venCode"))) {
                return Gateway.reply(-100, "验证码错误", null);
            }
            JsonObject user = g.find("users", "loginName", phone);
            if (user == null) {
                return Gateway.reply(-500, "用户不存在", null);
            }
            if (!strong(req.get("passWord"))) {
                return Gateway.reply(-300, "密码安全度低", null);
            }
            user.addProperty("passWord", req.get("passWord"));
            user.remove("userToken");
            CODES.remove(phone + ":2");
            return Gateway.reply(100, "密码已重置，请登录", null);
        });
        g.services.put("user.info.mine", req -> {
            JsonObject info = req.user().deepCopy();
            info.remove("passWord");
            info.remove("userToken");
            return info;
        });
        g.services.put("user.info.update", req -> {
            JsonObject user = req.user();
            if (req.get("newPassWord") != null) {
                if (!user.get("passWord").getAsString().equals(req.get("oldPassWord"))) {
                    return Gateway.reply(0, "原密码错误", null);
                }
                if (!strong(req.get("newPassWord"))) {
                    return Gateway.reply(-300, "密码安全度低", null);
                }
                user.addProperty("passWord", req.get("newPassWord"));
            }
            for (String field : PROFILE) {
                if (req.get(field) != null) {
                    user.addProperty(field, req.get(field));
                }
            }
            return Gateway.reply(100, "修改成功", null);
        });
        g.services.put("app.version", req -> g.item("version"));
        g.services.put("activity.list", req -> Gateway.page(g.table("activities"), req));
    }

    private static boolean checkCode(String phone, String type, String code) {
        return code != null && code.equals(CODES.get(phone + ":" + type));
    }

    /** 6 to 14 letters and digits. */
    private static boolean strong(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,14}");
    }
}
