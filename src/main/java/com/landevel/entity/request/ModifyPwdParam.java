package com.landevel.entity.request;

/**
 * Request that changes the password (user.info.update) from oldPassWord to newPassWord.
 */
public class ModifyPwdParam extends BaseParam {
    private String oldPassWord;
    private String newPassWord;

    public void setOldPassWord(String oldPassWord) {
        this.oldPassWord = oldPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }
}
