package com.landevel.entity.response;

import java.util.List;

/**
 * One post in a forum list; the like state and the two counts are overwritten locally when the
 * detail screen returns.
 */
public class BBSList {

    private int postId;
    private String title;
    private String content;
    private String addTime;
    private User user;
    private int agreeCount;
    private int commentCount;
    private Boolean isAgreed;
    private List<UploadPic> imglist;

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public User getUser() {
        return user;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Whether the current user has liked the post; null when the server left it out.
     */
    public Boolean isAgreed() {
        return isAgreed;
    }

    public void setAgreed(Boolean agreed) {
        isAgreed = agreed;
    }

    public List<UploadPic> getImglist() {
        return imglist;
    }
}
