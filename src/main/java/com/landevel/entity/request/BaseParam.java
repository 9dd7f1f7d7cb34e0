package com.landevel.entity.request;

/**
 * What every gateway request carries: the service name and, for a user's own data, the
 * logged-in user's id and token. Utils.getSign sends these with the subclass's own fields.
 */
public class BaseParam {
    private String service;
    private String userId;
    private String userToken;

    public void setService(String service) {
        this.service = service;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
