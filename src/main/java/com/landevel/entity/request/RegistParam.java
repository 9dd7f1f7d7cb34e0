/*
 * Holds the fields of a registration request, each with a getter and setter, plus a timestamp
 * filled in when the object is created.
 */
package com.landevel.entity.request;

import com.landevel.util.Utils;

public class RegistParam {

    /**
     * loginName, passWord and timeStamp are public, so callers can set them directly as well as
     * through the setters.
     */
    public String loginName;
    public String passWord;
    private String registerType;

    /**
     * Taken from Utils.getTimeStamp at construction, so it reflects when the object was made
     * rather than when it is sent, unless setTimeStamp replaces it.
     */
    public String timeStamp = Utils.getTimeStamp();

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    private String venCode;

    public void setVenCode(String venCode) {
        this.venCode = venCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getVenCode() {
        return venCode;
    }

    private String service;

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
