package com.landevel.entity.response;

/**
 * A training branch that takes reservations; telPhone is dialled from the list.
 */
public class School {

    private String branchName;
    private String telPhone;
    private String address;

    public String getBranchName() {
        return branchName;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getAddress() {
        return address;
    }
}
