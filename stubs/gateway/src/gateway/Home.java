/*
 * Part of the stand-in for the app's server: the home banner's ads, the recruitment notice
 * categories of each grid company, the news of a category, and the ad, news and event pages the
 * app opens in its WebView.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Home {

    static void install(Gateway g) {
        g.services.put("advertised.list", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : g.table("ads")) {
                JsonObject item = ad.getAsJsonObject().deepCopy();
                item.remove("content");
                ads.add(item);
            }
            return ads.size() == 0 ? Gateway.reply(101, "暂无广告", null) : ads;
        });
        g.services.put("news.recruitment.category", req -> {
            JsonArray groups = new JsonArray();
            for (JsonElement group : g.table("newsCategories")) {
                if (group.getAsJsonObject().get("unityType").getAsString().equals(req.get("unityType", ""))) {
                    groups.add(group);
                }
            }
            return groups.size() == 0 ? Gateway.reply(101, "暂无公告", null) : groups;
        });
        g.services.put("news.list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement news : g.table("news")) {
                if (news.getAsJsonObject().get("cateId").getAsString().equals(req.get("parent", ""))) {
                    JsonObject item = news.getAsJsonObject().deepCopy();
                    item.remove("content");
                    rows.add(item);
                }
            }
            rows.sort(Comparator.comparing((JsonObject news) -> news.get("issueTime").getAsString())
                    .thenComparing(news -> news.get("newsId").getAsInt()).reversed());
            JsonArray newest = new JsonArray();
            rows.forEach(newest::add);
            return Gateway.page(newest, req);
        });
        g.services.put("advertised.detail", req -> page(g.find("ads", "adId", req.get("adId")), "issueTime"));
        g.services.put("news.detail", req -> page(g.find("news", "newsId", req.get("newsId")), "issueTime"));
        g.services.put("activity.detail", req -> page(g.find("activities", "activityId", req.get("activityId")), "period"));
    }

    /** The stored item's title, its time line and its text; a missing item says so. */
    private static Gateway.Html page(JsonObject item, String time) {
        if (item == null) {
            return new Gateway.Html("内容不存在", "<p>该内容已删除或不存在。</p>");
        }
        return new Gateway.Html(item.get("title").getAsString(),
                "<p>" + item.get(time).getAsString() + "</p><p>" + item.get("content").getAsString() + "</p>");
    }
}
