package com.landevel.entity.request;

/**
 * A new post in a board; imgs holds the uploaded pictures' paths, comma-separated.
 */
public class AddBBsParam extends BaseParam {
    private int cateId;
    private String title;
    private String content;
    private String imgs;

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
