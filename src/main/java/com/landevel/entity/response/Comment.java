package com.landevel.entity.response;

/**
 * One comment on a post; targetUser is the user it answers, or null for a reply to the post.
 */
public class Comment {

    private int commentId;
    private String content;
    private String addTime;
    private User user;
    private User targetUser;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public User getUser() {
        return user;
    }

    public User getTargetUser() {
        return targetUser;
    }
}
