/*
 * Holds one entry of an event list: an activity id, a period string, a title, a thumbnail path and
 * an integer status, each read and written only through plain accessors.
 */
package com.landevel.entity.response.event;

public class EventListData {

    private int activityId;
    private String period;
    private String title;
    private String thumbPath;
    private int status;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * The ShortTitle getter and setter read and write the title field; no accessor uses the name
     * title.
     */
    public String getShortTitle() {
        return title;
    }

    public void setShortTitle(String title) {
        this.title = title;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
