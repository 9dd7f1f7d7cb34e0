/*
 * Declares the Retrofit endpoints that HttpMethods turns into proxies. Every query method is a GET
 * to the relative path gateway.do, with all parameters supplied through a @QueryMap. For a given
 * map the requests are therefore identical, and the declared return type only tells Gson how to
 * parse the reply. Which operation the server performs depends on what the caller puts in the map.
 * The three upload methods instead POST multipart bodies to uploadImg.html, with type added as a
 * query parameter.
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

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 定义用于网络请求的API方法
 * 对于网络请求的每一个接口，都要有对应的函数进行处理
 */

public interface NetworkService {
    String baseAction = "gateway.do";
    /**
     * 基类
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse> base(@QueryMap Map<String, String> map);
    /**
     * 登录
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<LoginResponse>> login(@QueryMap Map<String, String> map);

    /**
     * 首页新闻轮播列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<HomeNews>>> getHomeNews(@QueryMap Map<String, String> map);

    /**
     * 二级分类列表，首页广告列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<Advertise>>> getSecondType(@QueryMap Map<String, String> map);

    /**
     * 新闻详情：获取使用新闻信息
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<HomeNews>>> getBanner(@QueryMap Map<String, String> map);

    /**
     * 发送pincode并短信
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<String>> pinCode(@QueryMap Map<String, String> map);

    /**
     * 下载题目包
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<QuesType>>> getQuestionType(@QueryMap Map<String, String> map);

    /**
     * 下载题目题目列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<PractiseQuesRes>> getQuestions(@QueryMap Map<String, String> map);

    /**
     * 开始考试
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<StartExamResponse>> startExam(@QueryMap Map<String, String> map);

    /**
     * 下载考试试题
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<ExamResponse>> getExamQuestions(@QueryMap Map<String, String> map);

    /**
     * 发送考试答案
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<SendAnswerResponse>> sendExamAnswers(@QueryMap Map<String, String> map);

    /**
     * 课堂视频分类
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<VideoType>>> getVideoType(@QueryMap Map<String, String> map);

    /**
     * 课堂视频列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<Video>>> getVideoList(@QueryMap Map<String, String> map);

    /**
     * 收藏课程列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<CourseCollect>>> getCourseCollect(@QueryMap Map<String, String> map);

    /**
     * 课堂视频播放地址
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<VideoDetail>> getVideoUrl(@QueryMap Map<String, String> map);

    /**
     * 话题列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<BBSType>>> getBBSType(@QueryMap Map<String, String> map);

    /**
     * 话题分类列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<BBSList>>> getBBSList(@QueryMap Map<String, String> map);

    /**
     * 发表话题
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse> addBBs(@QueryMap Map<String, String> map);

    /**
     * 话题详情
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<BBSDetail>> bbsDetail(@QueryMap Map<String, String> map);

    /**
     * 话题评论
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse> commentBBs(@QueryMap Map<String, String> map);
    /**
     * 评论列表
     * 在话题中评论用 bbsId，在课程中评论用课程Id（videoId）
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<Comment>>> commentList(@QueryMap Map<String, String> map);
    /**
     * 根据"手机中心"获取个人信息
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<UserInfo>> getUserInfo(@QueryMap Map<String, String> map);

    /**
     * 购买列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<BuyListData>>> getBuyList(@QueryMap Map<String, String> map);
    /**
     * 可购课程列表
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<BuyDetail>> getBuyDetail(@QueryMap Map<String, String> map);
    /**
     * 签到
     */
    @GET(baseAction)
    Observable<HttpResult.ScoreResponse<SignRes>> sign(@QueryMap Map<String, String> map);

/**
 * 晒广告列表
 */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<EventListData>>> getEventList(@QueryMap Map<String, String> map);

/**
 * 我的积分列表
 */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<MyScoreRes>> getScoreList(@QueryMap Map<String, String> map);

/**
 * 信息列表
 */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<MsgRes>>> getMsgList(@QueryMap Map<String, String> map);

    /**
     * 考试历史
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<ExamHistory>>> getExamHistory(@QueryMap Map<String, String> map);

    /**
     * 我的课程 服务主要为了获得  caCode
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<List<BuyHistoryRes>>> getBuyHistory(@QueryMap Map<String, String> map);

    /**
     * 检测更新
     * checkVersion
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<CheckVersion>> checkVersion(@QueryMap Map<String, String> map);

    /**
     * 词汇本定制
     * getSchoolList
     */
    @GET(baseAction)
    Observable<HttpResult.BaseResponse<BookRes>> getSchoolList(@QueryMap Map<String, String> map);

    /**
     * 上传单张图片
     */
    @Multipart
    @POST("uploadImg.html")
    Observable<HttpResult.BaseResponse<List<UploadPic>>> uploadPic(@Part("dwrImgs\"; filename=\"ck.png") RequestBody file,
                                                                   @Query("type") String type);

    /**
     * 上传多张图片
     */
    @Multipart
    @POST("uploadImg.html")
    Observable<HttpResult.BaseResponse<List<UploadPic>>> uploadPics(@PartMap Map<String, RequestBody> params,
                                                                    @Part("content") RequestBody content,
                                                                    @Query("type") String type);
    /**
     * 上传单张图片
     */
    @Multipart
    @POST("uploadImg.html")
    Observable<HttpResult.BaseResponse<String>> uploadxml(@Part("dwrImgs\"; filename=\"ck.png") RequestBody file,
                                                                   @Query("type") String type);
}
