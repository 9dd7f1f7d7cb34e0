package com.landevel.entity.request;

/**
 * Request for a page of news in one category (news.list); parent is the category id.
 */
public class NewsParam extends BaseParam {
    private String pageNo;
    private String parent;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
