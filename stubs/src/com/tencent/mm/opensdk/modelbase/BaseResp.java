/*
 * Stand-in for WeChat's OpenSDK (a billing service, not to be had here): WeChat's answer to a
 * request; errCode 0 is success.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
