package com.landevel.entity.request;

/**
 * Request that comments on a post (forum.posts.comment); targetId is the replied user's id, or ""
 * for a reply to the post itself.
 */
public class BBSReplyParam extends BaseParam {
    private String postId;
    private String content;
    private String targetId;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
