/*
 * Holds the WeChat Pay account identifiers as static constants; only notify_url can be changed.
 */
package com.landevel.powernet.wxapi;

//微信支付 需要的信息
//账号信息
public class Weixin {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付分配的公众账号ID
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";//微信支付分配的商户号
    public static final String App_Secret = "YOUR_WECHAT_APP_SECRET";//secret
    public static String notify_url = "";//通知地址
}
