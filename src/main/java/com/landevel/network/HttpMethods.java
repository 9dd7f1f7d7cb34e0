/*
 * Wraps Retrofit access to two servers on one host behind a lazily created singleton. The private
 * constructor builds one Retrofit instance for the gateway at BASE_URL and one for image uploads
 * at PIC_URL, and turns each into a NetworkService proxy. Every public method takes a caller's
 * Subscriber and request parameters, asks the matching proxy for an Observable, and passes both to
 * toSubscribe. toSubscribe runs the request on an IO thread and delivers the result on the Android
 * main thread. Callers reach the object only through getInstance, and all requests share the two
 * proxies created once in the constructor.
 */
package com.landevel.network;

import com.landevel.entity.response.Advertise;
import com.landevel.entity.response.BBSDetail;
import com.landevel.entity.response.BBSList;
import com.landevel.entity.response.BBSType;
import com.landevel.entity.response.BookRes;
import com.landevel.entity.response.CheckVersion;
import com.landevel.entity.response.Comment;
import com.landevel.entity.response.CourseCollect;
import com.landevel.entity.response.HomeNews;
import com.landevel.entity.response.LoginResponse;
import com.landevel.entity.response.QuesType;
import com.landevel.entity.response.UploadPic;
import com.landevel.entity.response.UserInfo;
import com.landevel.entity.response.Video;
import com.landevel.entity.response.VideoDetail;
import com.landevel.entity.response.VideoType;
import com.landevel.entity.response.event.EventListData;
import com.landevel.entity.response.exam.ExamResponse;
import com.landevel.entity.response.exam.SendAnswerResponse;
import com.landevel.entity.response.exam.StartExamResponse;
import com.landevel.entity.response.examHistory.ExamHistory;
import com.landevel.entity.response.msg.MsgRes;
import com.landevel.entity.response.order.BuyDetail;
import com.landevel.entity.response.order.BuyHistoryRes;
import com.landevel.entity.response.order.BuyListData;
import com.landevel.entity.response.personInfo.SignRes;
import com.landevel.entity.response.practise.PractiseQuesRes;
import com.landevel.entity.response.score.MyScoreRes;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取单例
 * 配置RestApi
 * 处理与服务器交互逻辑
 */

public class HttpMethods {
    //设置网络请求超时的常量
    private static final int DEFAULT_TIMEOUT = 5;
    //图片上传地址：
    //服务器主机：系统属性 powernet.host，未设置时为本机 127.0.0.1
    public static final String HOST = System.getProperty("powernet.host", "127.0.0.1");
    //服务接口地址
    public static final String BASE_URL = "http://" + HOST + ":8399/GridIntf/";
    public static final String PIC_URL = "http://" + HOST + ":8299/Gridmanage/";

    //声明Retrofit和自己定义的RestApi对象。
    private Retrofit retrofit;
    /**
     * This instance is built with the same client settings as retrofit but points at PIC_URL.
     */
    private Retrofit retrofitPic;//上传图片服务

    private NetworkService networkService;
    /**
     * This proxy uses the same NetworkService interface, bound to PIC_URL. In this class only
     * uploadPic and uploadPics call through it; every other method uses networkService.
     */
    private NetworkService networkServicePic;//上传图片服务

    //构造方法私有
    private HttpMethods() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set, to DEFAULT_TIMEOUT seconds; read and write timeouts
        // stay at OkHttp's defaults.
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Each build() call on the shared builder gives a client with the same timeout, so the two
        // Retrofit instances differ only in base URL. The RxJava adapter made by create() runs
        // calls synchronously on whichever thread subscribes, so toSubscribe's choice of the IO
        // scheduler decides where the network work happens.
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                //增加返回值为Oservable<T>的支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();

        // It uses the same converter and adapter as the gateway instance, so upload replies are
        // parsed into the same BaseResponse shape.
        retrofitPic = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                //增加返回值为Oservable<T>的支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(PIC_URL)
                .build();
        //自定义的接口 NetworkService
        networkService = retrofit.create(NetworkService.class);
        // Retrofit creates proxies whose methods build requests from the annotations in
        // NetworkService. They are created once here and reused for every call.
        networkServicePic = retrofitPic.create(NetworkService.class);//上传图片服务
    }

    //在访问HttpMethods时创建单例
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class on first access. The instance is therefore built
         * lazily on the first getInstance call, and class initialization makes that construction
         * happen once even with concurrent callers.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 用于封装请求
     *
     * @param observable 就是获取到的 baseService
     * @param s          添加一个Subscriber对象作为参数，最终由它回调onNext及onError方法
     */
    private void toSubscribe(Observable observable, Subscriber s) {
        // The Observable is cold, so nothing is sent until subscribe. subscribeOn(io) runs the
        // call off the main thread. observeOn(mainThread) delivers onNext, onCompleted and onError
        // on the Android main thread, so the Subscriber can update views. unsubscribeOn(io) keeps
        // cancellation work off the main thread. The returned Subscription is not kept; a caller
        // cancels by unsubscribing the Subscriber it passed in. Raw parameter types let any typed
        // Observable pair with any Subscriber, so nothing at compile time ties the response type
        // to the subscriber.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * No payload type is declared here, so Gson has no target class for resultData. Given the same
     * map, this sends the same request as every other gateway method.
     */
    public void base(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse> observable = networkService.base(map);
        toSubscribe(observable, subscriber);
    }

    public void login(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // The observable carries BaseResponse<LoginResponse>, but the subscriber takes the raw
        // BaseResponse. In onNext, resultData is therefore typed Object, and the caller casts it
        // to LoginResponse. A wrong cast shows up only at run time as a ClassCastException.
        Observable<HttpResult.BaseResponse<LoginResponse>> observable = networkService.login(map);
        toSubscribe(observable, subscriber);
    }

    //首页新闻news（轮播广告列表）
    public void getHomeNews(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // resultData is parsed as a list of HomeNews. getBanner declares the same payload type, so
        // the two differ only in the parameters the caller puts in the map.
        Observable<HttpResult.BaseResponse<List<HomeNews>>> observable = networkService.getHomeNews(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 二级栏目列表,即广告列表
     */
    public void getSecondType(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<Advertise>>> observable = networkService.getSecondType(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 去到新闻详情：获取新闻详细信息
     */
    public void getBanner(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<HomeNews>>> observable = networkService.getBanner(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 1、发送pincode并短信
     */
    public void pincode(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // resultData is parsed as a plain string rather than an object.
        Observable<HttpResult.BaseResponse<String>> observable = networkService.pinCode(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 2、下载题目包
     */
    public void getQuestionType(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<QuesType>>> observable = networkService.getQuestionType(map);
        toSubscribe(observable, subscriber);
    }

    // 2、下载题目包
    public void getQuestions(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // getQuestionType yields a list of QuesType; this method instead parses resultData into a
        // single PractiseQuesRes object.
        Observable<HttpResult.BaseResponse<PractiseQuesRes>> observable = networkService.getQuestions(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 3、开始考试
     */
    public void startExam(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // startExam, getExamQuestions and sendExamAnswers are independent requests, and this class
        // keeps no exam state between them. Any data linking them must travel in each caller's
        // map.
        Observable<HttpResult.BaseResponse<StartExamResponse>> observable = networkService.startExam(map);
        toSubscribe(observable, subscriber);
    }

    //4、下载试题
    public void getExamQuestions(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<ExamResponse>> observable = networkService.getExamQuestions(map);
        toSubscribe(observable, subscriber);
    }

    //5、发送答案
    public void sendExamAnswers(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // Answers travel as query parameters of a GET, because sendExamAnswers is declared with
        // @QueryMap like the other gateway calls.
        Observable<HttpResult.BaseResponse<SendAnswerResponse>> observable = networkService.sendExamAnswers(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 下载课堂视频分类
     */
    public void getVideoType(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<VideoType>>> observable = networkService.getVideoType(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 下载课堂视频列表
     */
    public void getVideoList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<Video>>> observable = networkService.getVideoList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 下载用户的收藏课程列表
     */
    public void getCourseCollect(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<CourseCollect>>> observable = networkService.getCourseCollect(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 课堂视频获取播放地址
     */
    public void getVideoUrl(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<VideoDetail>> observable = networkService.getVideoUrl(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 话题列表
     */
    public void getBBSType(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<BBSType>>> observable = networkService.getBBSType(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 话题分类列表
     */
    public void getBBSList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<BBSList>>> observable = networkService.getBBSList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传单张图片
     */
    public void uploadPic(Subscriber<HttpResult.BaseResponse> subscriber, RequestBody requestBody, String type) {
        // This call goes to the upload server rather than the gateway. requestBody becomes one
        // multipart part whose Content-Disposition names it dwrImgs with filename ck.png, and type
        // is added as a query parameter.
        Observable<HttpResult.BaseResponse<List<UploadPic>>> observable = networkServicePic.uploadPic(requestBody, type);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传多张图片
     */
    public void uploadPics(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, RequestBody> maps, String type) {
//        PartMap map, 可以上传多张图片，后面的 @Part("content") RequestBody content, 相当于再封装个对象
        Observable<HttpResult.BaseResponse<List<UploadPic>>> observable = networkServicePic.uploadPics(maps, RequestBody.create(null, "content"), type);
        // For uploadPics, each map key becomes a part name with its RequestBody as content. A
        // further part named content carries the literal text content with no media type set, and
        // type goes in as a query parameter.
        toSubscribe(observable, subscriber);
    }

    /**
     * 发表话题
     */
    public void addBBs(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // Posting a topic returns a raw BaseResponse, so only resultCode and resultMsg carry typed
        // data.
        Observable<HttpResult.BaseResponse> observable = networkService.addBBs(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 话题详情
     */
    public void bbsDetail(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<BBSDetail>> observable = networkService.bbsDetail(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 话题评论
     */
    public void commentBBs(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        // As with addBBs, no payload type is declared; the caller reads resultCode and resultMsg.
        Observable<HttpResult.BaseResponse> observable = networkService.commentBBs(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 评论列表，用 bbsId
     */
    public void commentList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<Comment>>> observable = networkService.commentList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 根据"手机中心"获取个人信息
     */
    public void getUserInfo(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<UserInfo>> observable = networkService.getUserInfo(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 订购列表:购买历史
     */
    public void getBuyList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<BuyListData>>> observable = networkService.getBuyList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 可购课程列表
     */
    public void getBuyDetail(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<BuyDetail>> observable = networkService.getBuyDetail(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 签到
     */
    public void sign(Subscriber<HttpResult.ScoreResponse> subscriber, Map<String, String> map) {
        // This is the only method here built on ScoreResponse. The payload arrives in integralExt
        // instead of resultData, so the subscriber is typed ScoreResponse and reads that field.
        Observable<HttpResult.ScoreResponse<SignRes>> observable = networkService.sign(map);
        toSubscribe(observable, subscriber);
    }

/**
 * 晒广告列表
 */
    public void getEventList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<EventListData>>> observable = networkService.getEventList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的积分列表
     */
    public void getScoreList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<MyScoreRes>> observable = networkService.getScoreList(map);
        toSubscribe(observable, subscriber);
    }
    /**
     * 信息列表
     */
    public void getMsgList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<MsgRes>>> observable = networkService.getMsgList(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 考试历史
     */
    public void getExamHistory(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<ExamHistory>>> observable = networkService.getExamHistory(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的课程 服务主要为了获得  caCode
     */
    public void getBuyHistory(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<List<BuyHistoryRes>>> observable = networkService.getBuyHistory(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 检测更新
     */
    public void checkVerion(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<CheckVersion>> observable = networkService.checkVersion(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * 词汇本定制
     * getSchoolList
     */
    public void getSchoolList(Subscriber<HttpResult.BaseResponse> subscriber, Map<String, String> map) {
        Observable<HttpResult.BaseResponse<BookRes>> observable = networkService.getSchoolList(map);
        toSubscribe(observable, subscriber);
    }
}
