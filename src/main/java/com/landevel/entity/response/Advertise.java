package com.landevel.entity.response;

import java.util.List;

/**
 * Announcement category of a grid company; a group holds its sub-categories in childs, and a
 * child's cateId is the news category opened when it is tapped.
 */
public class Advertise {

    private int cateId;
    private String title;
    private List<Advertise> childs;

    public int getCateId() {
        return cateId;
    }

    public String getTitle() {
        return title;
    }

    public List<Advertise> getChilds() {
        return childs;
    }
}
