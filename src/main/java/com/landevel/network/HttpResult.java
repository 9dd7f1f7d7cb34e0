/*
 * Envelope types for gateway replies: a status code and message plus a typed payload.
 */
package com.landevel.network;

public class HttpResult {


    //base 类
    public static class BaseResponse<T> {
        public int resultCode;
        public String resultMsg;
        public T resultData;
    }
    public static class ScoreResponse<T> {
        public int resultCode;
        public String resultMsg;
        public T integralExt ;
    }

}
