/*
 * Holds one news item with its titles, issue time, thumbnail path, ids and banner flag, exposed
 * through getters and setters.
 */
package com.landevel.entity.response;

public class HomeNews {

    private String shortTitle;
    private String issueTime;
    private String thumbPath;

    private String title;
    /**
     * newsId and adId are primitive ints and read as 0 until set.
     */
    private int newsId;
    private int adId;
    /**
     * Boxed Boolean, so it is null until setBanner assigns it.
     */
    private Boolean isBanner;

    public Boolean getBanner() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setBanner(Boolean banner) {
        isBanner = banner;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }


    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }


    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
