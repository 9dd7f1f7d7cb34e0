/*
 * Part of the stand-in for the app's server: the forum. Sections and boards come from the seed;
 * posts, pictures, likes, comments and the reply messages come from the seed and what users send.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Forum {

    static void install(Gateway g) {
        g.services.put("forum.category.list", req -> {
            JsonArray sections = g.table("forumSections").deepCopy();
            for (JsonElement section : sections) {
                for (JsonElement board : section.getAsJsonObject().getAsJsonArray("childs")) {
                    int cateId = board.getAsJsonObject().get("cateId").getAsInt();
                    board.getAsJsonObject().addProperty("postCount", posts(g, "cateId", cateId).size());
                }
            }
            return sections;
        });
        g.services.put("forum.posts.list", req -> Gateway.page(shown(g, posts(g, "cateId", req.getInt("cateId", 0)), req.userOrNull()), req));
        g.services.put("user.info.post", req -> {
            JsonObject user = req.user();
            return Gateway.page(shown(g, posts(g, "userId", user.get("userId").getAsInt()), user), req);
        });
        g.services.put("forum.posts.detail", req -> {
            JsonObject post = g.find("posts", "postId", req.get("postId"));
            if (post == null) {
                return Gateway.reply(0, "帖子不存在", null);
            }
            JsonArray comments = new JsonArray();
            for (JsonElement row : g.table("comments")) {
                if (row.getAsJsonObject().get("postId").equals(post.get("postId"))) {
                    comments.add(comment(g, row.getAsJsonObject()));
                }
            }
            JsonObject page = Gateway.page(comments, req);
            if (!"true".equals(req.get("havaContent"))) {
                return page;
            }
            JsonObject detail = shown(g, post, req.userOrNull());
            detail.add("commentlist", page.get("resultData").isJsonNull() ? new JsonArray() : page.get("resultData"));
            return detail;
        });
        g.services.put("forum.posts.agree", req -> {
            JsonObject user = req.user();
            JsonObject post = g.find("posts", "postId", req.get("postId"));
            if (post == null) {
                return Gateway.reply(0, "帖子不存在", null);
            }
            JsonArray agreed = post.getAsJsonArray("agreeUserIds");
            agreed.remove(user.get("userId"));
            if ("1".equals(req.get("isAgree"))) {
                agreed.add(user.get("userId"));
            }
            return Gateway.reply(100, "1".equals(req.get("isAgree")) ? "点赞成功" : "已取消", null);
        });
        g.services.put("forum.posts.comment", req -> {
            JsonObject user = req.user();
            JsonObject post = g.find("posts", "postId", req.get("postId"));
            if (post == null || req.get("content", "").isEmpty()) {
                return Gateway.reply(0, post == null ? "帖子不存在" : "评论内容不能为空", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", g.nextId("comments", "commentId"));
            comment.add("postId", post.get("postId"));
            comment.add("userId", user.get("userId"));
            comment.addProperty("targetId", req.get("targetId", ""));
            comment.addProperty("content", req.get("content"));
            comment.addProperty("addTime", now());
            g.table("comments").add(comment);
            String to = req.get("targetId", "").isEmpty() ? post.get("userId").getAsString() : req.get("targetId");
            if (!to.equals(user.get("userId").getAsString())) {
                JsonObject message = new JsonObject();
                message.addProperty("msgId", g.nextId("messages", "msgId"));
                message.addProperty("userId", Integer.parseInt(to));
                message.addProperty("type", "2");
                message.addProperty("title", user.get("nickName").getAsString() + (req.get("targetId", "").isEmpty() ? " 评论了你的帖子" : " 回复了你"));
                message.addProperty("content", req.get("content"));
                message.addProperty("addTime", now());
                message.add("postId", post.get("postId"));
                g.table("messages").add(message);
            }
            return Gateway.reply(100, "评论成功", null);
        });
        g.services.put("forum.posts.add", req -> {
            JsonObject user = req.user();
            if (req.get("title", "").isEmpty() || req.get("content", "").isEmpty()) {
                return Gateway.reply(0, "标题和内容不能为空", null);
            }
            JsonObject post = new JsonObject();
            post.addProperty("postId", g.nextId("posts", "postId"));
            post.addProperty("cateId", req.getInt("cateId", 0));
            post.add("userId", user.get("userId"));
            post.addProperty("title", req.get("title"));
            post.addProperty("content", req.get("content"));
            post.addProperty("addTime", now());
            JsonArray pictures = new JsonArray();
            for (String path : req.get("imgs", "").split(",")) {
                if (!path.isEmpty()) {
                    JsonObject picture = new JsonObject();
                    picture.addProperty("imgPath", path);
                    picture.addProperty("thumbPath", path);
                    pictures.add(picture);
                }
            }
            post.add("imglist", pictures);
            post.add("agreeUserIds", new JsonArray());
            g.table("posts").add(post);
            return Gateway.reply(100, "发帖成功", null);
        });
    }

    /** The posts whose key is value, newest first. */
    private static JsonArray posts(Gateway g, String key, int value) {
        JsonArray posts = new JsonArray();
        for (JsonElement row : g.table("posts")) {
            if (row.getAsJsonObject().get(key).getAsInt() == value) {
                posts.add(row);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            newest.add(posts.get(i));
        }
        return newest;
    }

    private static JsonArray shown(Gateway g, JsonArray posts, JsonObject viewer) {
        JsonArray shown = new JsonArray();
        for (JsonElement post : posts) {
            shown.add(shown(g, post.getAsJsonObject(), viewer));
        }
        return shown;
    }

    /** A post as the app reads it: its author, counts and whether the viewer liked it. */
    private static JsonObject shown(Gateway g, JsonObject post, JsonObject viewer) {
        JsonObject shown = post.deepCopy();
        JsonArray agreed = shown.remove("agreeUserIds").getAsJsonArray();
        shown.add("user", user(g, post.get("userId").getAsString()));
        shown.addProperty("agreeCount", agreed.size());
        shown.addProperty("isAgreed", viewer != null && agreed.contains(viewer.get("userId")));
        int comments = 0;
        for (JsonElement row : g.table("comments")) {
            comments += row.getAsJsonObject().get("postId").equals(post.get("postId")) ? 1 : 0;
        }
        shown.addProperty("commentCount", comments);
        return shown;
    }

    private static JsonObject comment(Gateway g, JsonObject row) {
        JsonObject comment = new JsonObject();
        comment.add("commentId", row.get("commentId"));
        comment.add("content", row.get("content"));
        comment.add("addTime", row.get("addTime"));
        comment.add("user", user(g, row.get("userId").getAsString()));
        if (!row.get("targetId").getAsString().isEmpty()) {
            comment.add("targetUser", user(g, row.get("targetId").getAsString()));
        }
        return comment;
    }

    /** A user as the forum shows one: id, name and avatar. */
    private static JsonObject user(Gateway g, String userId) {
        JsonObject row = g.find("users", "userId", userId);
        JsonObject user = new JsonObject();
        user.add("userId", new JsonPrimitive(userId));
        user.add("userName", row == null ? new JsonPrimitive("") : row.get("nickName"));
        user.add("headImg", row == null ? new JsonPrimitive("") : row.get("headThumb"));
        return user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
