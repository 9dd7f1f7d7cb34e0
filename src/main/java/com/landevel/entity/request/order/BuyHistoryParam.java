package com.landevel.entity.request.order;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of the user's bills (user.info.bill).
 */
public class BuyHistoryParam extends BaseParam {
    private String pageNo;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
