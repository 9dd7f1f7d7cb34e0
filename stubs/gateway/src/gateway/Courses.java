/*
 * Part of the stand-in for the app's server: the video courses. Categories (courseMajors: top
 * ones per unityType, their sub-categories by pId), their lessons (videos, whose files are under
 * /Gridmanage/), and each user's collected lessons (courseCollects). A category is bought when the
 * user paid for a package granting it or its parent (Orders.bought).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Courses {

    static void install(Gateway g) {
        g.services.put("course.major.list", req -> {
            JsonObject user = req.user();
            int pId = req.getInt("pId", 0);
            JsonArray types = new JsonArray();
            for (JsonElement row : g.table("courseMajors")) {
                JsonObject major = row.getAsJsonObject();
                if (major.get("pId").getAsInt() == pId && (pId != 0 || major.get("unityType").getAsString().equals(req.get("unityType")))) {
                    JsonObject type = major.deepCopy();
                    type.addProperty("isBuy", bought(g, user, major));
                    type.addProperty("unityTypeStr", major.get("unityType").getAsInt() == 1 ? "国家电网" : "南方电网");
                    types.add(type);
                }
            }
            return types;
        });
        g.services.put("course.video.list", req -> {
            JsonObject user = req.user();
            JsonArray lessons = new JsonArray();
            for (JsonElement row : g.table("videos")) {
                if (row.getAsJsonObject().get("majorId").getAsString().equals(req.get("majorId"))) {
                    lessons.add(lesson(g, user, row.getAsJsonObject()));
                }
            }
            return Gateway.page(lessons, req);
        });
        g.services.put("course.video.source", req -> {
            JsonObject user = req.user();
            JsonObject video = g.find("videos", "videoId", req.get("sourceId"));
            if (video == null) {
                return Gateway.reply(0, "视频不存在", null);
            }
            video.addProperty("playCount", video.get("playCount").getAsInt() + 1);
            JsonObject source = new JsonObject();
            source.addProperty("resourceName", video.get("videoTitle").getAsString());
            source.addProperty("resourceUrl", g.fileUrl(video.get("file").getAsString()));
            source.addProperty("isCollect", collected(g, user, video) != null);
            return source;
        });
        g.services.put("course.video.collect", req -> {
            JsonObject user = req.user();
            JsonObject video = g.find("videos", "videoId", req.get("sourceId"));
            if (video == null) {
                return Gateway.reply(0, "视频不存在", null);
            }
            JsonObject mark = collected(g, user, video);
            if ("1".equals(req.get("isCollect"))) {
                if (mark == null) {
                    mark = new JsonObject();
                    mark.add("userId", user.get("userId"));
                    mark.add("videoId", video.get("videoId"));
                    mark.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    g.table("courseCollects").add(mark);
                }
                return Gateway.reply(100, "收藏成功", null);
            }
            g.table("courseCollects").remove(mark);
            return Gateway.reply(100, "已取消收藏", null);
        });
        g.services.put("user.info.course", req -> {
            JsonObject user = req.user();
            JsonArray lessons = new JsonArray();
            for (JsonElement row : g.table("courseCollects")) {
                JsonObject mark = row.getAsJsonObject();
                if (mark.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                    JsonObject lesson = lesson(g, user, g.find("videos", "videoId", mark.get("videoId").getAsString()));
                    lesson.add("addTime", mark.get("addTime"));
                    lessons.add(lesson);
                }
            }
            return lessons;
        });
    }

    /** A lesson as the app lists it: with its category's isFree and isBuy, and the user's isCollect. */
    private static JsonObject lesson(Gateway g, JsonObject user, JsonObject video) {
        JsonObject major = g.find("courseMajors", "majorId", video.get("majorId").getAsString());
        JsonObject lesson = video.deepCopy();
        lesson.add("isFree", major.get("isFree"));
        lesson.addProperty("isBuy", bought(g, user, major));
        lesson.addProperty("isCollect", collected(g, user, video) != null);
        return lesson;
    }

    private static boolean bought(Gateway g, JsonObject user, JsonObject major) {
        return Orders.bought(g, user, "course", major.get("majorId").getAsInt(), major.get("pId").getAsInt());
    }

    private static JsonObject collected(Gateway g, JsonObject user, JsonObject video) {
        for (JsonElement row : g.table("courseCollects")) {
            JsonObject mark = row.getAsJsonObject();
            if (mark.get("userId").getAsString().equals(user.get("userId").getAsString()) && mark.get("videoId").getAsInt() == video.get("videoId").getAsInt()) {
                return mark;
            }
        }
        return null;
    }
}
