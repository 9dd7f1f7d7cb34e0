package com.landevel.entity.request.event;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of activities (activity.list).
 */
public class EventParam extends BaseParam {
    private String pageNo;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
