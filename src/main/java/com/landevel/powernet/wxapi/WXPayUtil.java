package com.landevel.powernet.wxapi;

import android.app.Activity;

import com.landevel.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with WeChat: builds the signed pay request from the account in Weixin, the order's
 * number, body and amount and the server's notify URL, and hands it to WeChat. WeChat answers at
 * WXPayEntryActivity.
 */
public class WXPayUtil {
    private IWXAPI api;

    public WXPayUtil(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Weixin.APP_ID);
        api.registerApp(Weixin.APP_ID);
    }

    public void startPay(String body, String orderSn, String amount) {
        PayReq req = new PayReq();
        req.appId = Weixin.APP_ID;
        req.partnerId = Weixin.MCH_ID;
        // The order on the app's server is the one WeChat is asked to pay.
        req.prepayId = orderSn;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = Utils.md5(orderSn + System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The amount goes in fen.
        req.extData = "body=" + body + "&total_fee=" + Math.round(Double.parseDouble(amount) * 100) + "&notify_url=" + Weixin.notify_url;
        req.sign = Utils.md5("appid=" + req.appId + "&extdata=" + req.extData + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + Weixin.App_Secret).toUpperCase();
        api.sendReq(req);
    }
}
