/*
 * Holds four values returned together: a text message, an integer type, an integrals count and an
 * update time kept as a string, each with a plain getter and setter.
 */
package com.landevel.entity.response.personInfo;

public class SignRes {
    private String textMsg;
    private int type;
    private int integrals;
    private String updateTime;

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntegrals() {
        return integrals;
    }

    public void setIntegrals(int integrals) {
        this.integrals = integrals;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
