/*
 * Stand-in for the Alipay SDK (a billing service, not to be had here). There is no Alipay to pay
 * in, so every payment answers unpaid, "4000", as Alipay does when it can't take the order. Only
 * a test may set paid, to see the app's path for a paid order; the server still learns of a
 * payment only through its notify URL.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set by tests only: answer "9000" (paid). */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; answers "resultStatus={...};memo={...};result={...}". */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={没有支付宝，订单未支付};result={}";
    }
}
