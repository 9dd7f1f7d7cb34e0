package com.landevel.entity.request;

/**
 * Request that resets a forgotten password (forgotpswd) with the SMS code in venCode.
 */
public class FindpwdParam extends BaseParam {
    private String telPhone;
    private String passWord;
    private String venCode;

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setVenCode(String venCode) {
        this.venCode = venCode;
    }
}
