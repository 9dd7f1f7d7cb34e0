/*
 * Part of the stand-in for the app's server: app.feedback.page, the feedback page the settings
 * open in a WebView. It shows a form that submits back to the same service; a submitted
 * "content" is kept in the table "feedbacks" with the sender's userId.
 */
package gateway;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Feedback {
    static void install(Gateway g) {
        g.services.put("app.feedback.page", req -> {
            JsonObject user = req.userOrNull();
            if (user == null) {
                return new Gateway.Html("意见反馈", "<p>登录已失效，请重新登录</p>");
            }
            String content = req.get("content", "").trim();
            if (!content.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("userId", user.get("userId"));
                row.addProperty("content", content);
                row.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                g.table("feedbacks").add(row);
                return new Gateway.Html("意见反馈", "<p>感谢您的反馈！</p>");
            }
            return new Gateway.Html("意见反馈", "<form action=\"gateway.do\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"service\" value=\"app.feedback.page\">"
                    + "<input type=\"hidden\" name=\"userId\" value=\"" + user.get("userId").getAsString() + "\">"
                    + "<input type=\"hidden\" name=\"userToken\" value=\"" + user.get("userToken").getAsString() + "\">"
                    + "<textarea name=\"content\" rows=\"6\" style=\"width:100%\" placeholder=\"请输入您的意见或建议\"></textarea>"
                    + "<p><button type=\"submit\">提交</button></p></form>");
        });
    }
}
