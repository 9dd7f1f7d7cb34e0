/*
 * Setter-only holder for the login fields; an unset field stays null, and the inherited service
 * name is set separately through BaseParam.
 */
package com.landevel.entity.request;

/**
 * Login request (login); imei is the device id.
 */
public class LoginParam extends BaseParam {
    private String loginName;
    private String passWord;
    private String imei;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
