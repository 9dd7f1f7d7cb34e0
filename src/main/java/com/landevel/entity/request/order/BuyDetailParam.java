package com.landevel.entity.request.order;

import com.landevel.entity.request.BaseParam;

/**
 * Request that creates an order (order.trade.pay); jsonData is a JSON array of the items bought.
 */
public class BuyDetailParam extends BaseParam {
    private String memo;
    private String jsonData;

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
