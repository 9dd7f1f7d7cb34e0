package com.landevel.entity.request;

/**
 * Request that sends an SMS code (sendmsm); type is "1" to register and "2" to reset the password.
 */
public class PincodeParam extends BaseParam {
    private String telPhone;
    private String type;

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
