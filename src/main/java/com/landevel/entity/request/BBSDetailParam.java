package com.landevel.entity.request;

/**
 * Request for one forum post (forum.posts.detail); havaContent true returns the post with its
 * first comments, false only a page of comments.
 */
public class BBSDetailParam extends BaseParam {
    private boolean havaContent;
    private String postId;
    private String pageNo;

    public void setHavaContent(boolean havaContent) {
        this.havaContent = havaContent;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
