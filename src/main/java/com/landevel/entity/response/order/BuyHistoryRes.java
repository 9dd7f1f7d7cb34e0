package com.landevel.entity.response.order;

/**
 * One bill of the user; the amount and dates are kept as text exactly as received.
 */
public class BuyHistoryRes {

    private String orderSn;
    private String title;
    private String payAmount;
    private String addTime;
    private String status;
    private String validTime;

    public String getOrderSn() {
        return orderSn;
    }

    public String getTitle() {
        return title;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStatus() {
        return status;
    }

    public String getValidTime() {
        return validTime;
    }
}
