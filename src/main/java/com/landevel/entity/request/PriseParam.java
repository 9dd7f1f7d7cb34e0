package com.landevel.entity.request;

/**
 * Request that likes or unlikes a post (forum.posts.agree); isAgree is "1" to like and "0" to
 * withdraw.
 */
public class PriseParam extends BaseParam {
    private String postId;
    private String isAgree;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }
}
