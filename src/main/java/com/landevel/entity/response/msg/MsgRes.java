package com.landevel.entity.response.msg;

/**
 * One system or forum message; postId is the post a forum message is about.
 */
public class MsgRes {

    private int msgId;
    private String title;
    private String content;
    private String addTime;
    private int postId;

    public int getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getPostId() {
        return postId;
    }
}
