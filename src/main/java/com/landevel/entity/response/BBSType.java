package com.landevel.entity.response;

import java.util.List;

/**
 * Forum board; a group holds its boards in childs. permission false means the user may not open
 * the board, null or true that they may.
 */
public class BBSType {

    private int cateId;
    private String title;
    private String description;
    private int postCount;
    private Boolean permission;
    private List<BBSType> childs;

    public int getCateId() {
        return cateId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public Boolean getPermission() {
        return permission;
    }

    public List<BBSType> getChilds() {
        return childs;
    }
}
