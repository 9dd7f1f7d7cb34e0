package com.landevel.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A video the user has started to download; state "0" means still loading and "1" loaded.
 * The constructors carry @Generated without a hash, so the greenDAO generator may replace them.
 */
@Entity
public class LoadingVideo {
    @Id
    private Long id;
    private String userId;
    private String name;
    private String image;
    private String sourceId;
    private String path;
    private String state;

    @Generated
    public LoadingVideo(Long id, String userId, String name, String image,
            String sourceId, String path, String state) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.image = image;
        this.sourceId = sourceId;
        this.path = path;
        this.state = state;
    }

    @Generated
    public LoadingVideo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
