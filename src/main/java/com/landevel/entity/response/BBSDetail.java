package com.landevel.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum post with its pictures and first page of comments; the like state and count are changed
 * locally after a like request succeeds.
 */
public class BBSDetail {

    private int postId;
    private String title;
    private String content;
    private String addTime;
    private User user;
    private int agreeCount;
    private int commentCount;
    private boolean isAgreed;
    private ArrayList<UploadPic> imglist;
    private List<Comment> commentlist;

    public BBSDetail() {
    }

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

    /**
     * Whether the current user has liked the post; false when the server left it out.
     */
    public boolean isAgreed() {
        return isAgreed;
    }

    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }

    /**
     * An ArrayList of Parcelables so it can go straight into an Intent for the picture viewer.
     */
    public ArrayList<UploadPic> getImglist() {
        return imglist;
    }

    public List<Comment> getCommentlist() {
        return commentlist;
    }
}
