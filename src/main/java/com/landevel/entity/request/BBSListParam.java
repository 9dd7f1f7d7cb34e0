package com.landevel.entity.request;

/**
 * Request for a page of forum posts (forum.posts.list by board, or user.info.post for the user's
 * own posts, where cateId stays 0).
 */
public class BBSListParam extends BaseParam {
    private int cateId;
    private String pageNo;

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
