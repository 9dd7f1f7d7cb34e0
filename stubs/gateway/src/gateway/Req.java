/*
 * Part of the stand-in for the app's server: one gateway call's parameters (names taken in any
 * case) and the user they authenticate.
 */
package gateway;

import com.google.gson.JsonObject;

import java.util.Map;

public final class Req {
    private final Gateway gateway;
    private final Map<String, String> params;

    Req(Gateway gateway, Map<String, String> params) {
        this.gateway = gateway;
        this.params = params;
    }

    /** The parameter, or null when the app sent none. */
    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String otherwise) {
        String value = params.get(name);
        return value == null ? otherwise : value;
    }

    public int getInt(String name, int otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    public int pageNo() {
        return getInt("pageNo", 1);
    }

    /** The user whose userId and userToken came with the call; else the call fails with 500. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new Gateway.Fail(500, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The calling user for services that also answer anonymous calls. */
    public JsonObject userOrNull() {
        String userId = params.get("userId");
        String token = params.get("userToken");
        JsonObject user = userId == null || userId.isEmpty() ? null : gateway.find("users", "userId", userId);
        if (user == null || token == null || !user.has("userToken") || !token.equals(user.get("userToken").getAsString())) {
            return null;
        }
        return user;
    }
}
