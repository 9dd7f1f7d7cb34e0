package com.landevel.powernet.aliapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order with Alipay: builds the order string from the order's number, subject, body,
 * amount and the server's notify URL, hands it to the Alipay SDK and posts the SDK's answer to
 * the handler (what 1, obj the raw answer, read with PayResult).
 */
public class AlipayUtil {
    private static final int SDK_PAY_FLAG = 1;
    /** Where Alipay tells the server the order is paid; set from the order's detail. */
    public static String notify_url = "";

    private Activity activity;
    private String subject;
    private String body;
    private String orderSn;
    private String amount;

    public AlipayUtil(Activity activity, Context context, String subject, String body, String orderSn, String amount) {
        this.activity = activity;
        this.subject = subject;
        this.body = body;
        this.orderSn = orderSn;
        this.amount = amount;
    }

    public void startPay(final Handler handler) {
        final String orderInfo = "out_trade_no=\"" + orderSn + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + notify_url + "\"";
        // The SDK blocks until the user leaves Alipay, so it is called off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
