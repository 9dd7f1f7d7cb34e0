package com.landevel.entity.request.order;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of the packages on sale (app.vendlist).
 */
public class BuyListParam extends BaseParam {
    private String pageNo;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
