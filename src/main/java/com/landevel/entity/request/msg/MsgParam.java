package com.landevel.entity.request.msg;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of the user's messages (user.info.message); type is "1" for system and "2"
 * for forum messages.
 */
public class MsgParam extends BaseParam {
    private String type;
    private String pageNo;

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
