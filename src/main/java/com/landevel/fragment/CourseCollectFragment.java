/*
 * Shows CourseCollect items from the user.info.course service in a swipe-refreshable list, and
 * builds a new adapter after every response. Tapping a row asks course.video.source for the video
 * address and opens VideoActivity with it. A second row listener sends course.video.collect and,
 * on success, empties the list and reloads it. The fields page, isEnd, needClear and data are
 * shared by the load callbacks, the refresh listener and the row handlers.
 */
package com.landevel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.CourseCollectAdapter;
import com.landevel.entity.request.CourseCollectParam;
import com.landevel.entity.request.VideoCollectParam;
import com.landevel.entity.request.VideoDetailParam;
import com.landevel.entity.response.CourseCollect;
import com.landevel.entity.response.VideoDetail;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.R;
import com.landevel.powernet.VideoActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CourseCollectFragment extends Fragment{

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private CourseCollectAdapter adapter;
    /**
     * Starts at 1 and is incremented after each accepted response; a refresh resets it to 1 before
     * the new items are added.
     */
    private int page = 1;
    /**
     * Set once a response comes back with a code other than 100, and cleared only when a refresh
     * response is accepted.
     */
    private Boolean isEnd = false;
    /**
     * Set by pull-to-refresh so that the next accepted response replaces the list rather than
     * appending to it.
     */
    private Boolean needClear = false;
    private ArrayList<CourseCollect> data;
    private ProgressDialog dialog;

    public static CourseCollectFragment newInstance() {
        Bundle args = new Bundle();
        CourseCollectFragment fragment = new CourseCollectFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_loaded, container, false);
        ButterKnife.bind(this, view);
        getData();
        setViews();
        return view;
    }

    /**
     * Builds the signed user.info.course request from the current user id and token, and
     * subscribes a handler that merges the result into data and redraws the list.
     */
    private void getData() {
        CourseCollectParam param = new CourseCollectParam();
        param.setService("user.info.course");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {

            @Override
            public void onCompleted() {
                // Sets an adapter again only when data holds no items; onNext has already set one
                // on every response it received.
                if(data.size() == 0) setAdapter();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(recyclerView.getContext(), "请稍后再试", Toast.LENGTH_LONG).show();
                // A failed request still sets an adapter over whatever data holds, so the list
                // keeps showing its current items.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // 100 is the only result code treated as success; any other code marks the list as
                // ended and adds nothing.
                if(baseResponse.resultCode == 100){
                    // With needClear set, old items are dropped and paging restarts before the new
                    // items are added. For example, 5 old items and 3 returned leave 3 items and
                    // page 2.
                    if(needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    data.addAll((List<CourseCollect>)baseResponse.resultData);
                    page ++;
                }else{
                    isEnd = true;
                }
                // Hides the load-more spinner on both branches before the list is redrawn.
                recyclerView.hideMoreProgress();
                setAdapter();
            }
        };
        HttpMethods.getInstance().getCourseCollect(subscriber, Utils.getSign(param));
    }

    /**
     * Replaces the adapter with a new one over data on each call. A row tap is wired to getDetail,
     * and the position listener is wired to removing that item on the server.
     */
    private void setAdapter(){
        adapter = new CourseCollectAdapter(data, getContext(), new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Maps the tapped view to its adapter position, which indexes data directly
                // because the adapter is built over that same list.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                int sourceId = data.get(pos).getVideoId();//视频id
                String image = data.get(pos).getFaceImgPath();//封面图
                getDetail(sourceId, image, data.get(pos).getBuy(), data.get(pos).getFree());
            }
        }, new MyItemClickListener3() {
            @Override
            public void onItemClick(int position) {
                int sourceId = data.get(position).getVideoId();//视频id
                VideoCollectParam params = new VideoCollectParam();
                params.setService("course.video.collect");
                params.setSourceId(sourceId+"");
                params.setUserId(MyApplication.getInstance().getUserIdStr());
                params.setUserToken(MyApplication.getInstance().getUserToken());
                params.setIsCollect("0");//取消收藏

                Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "移除出错", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(HttpResult.BaseResponse baseResponse) {
                        // On success the whole list is emptied and reloaded through getData,
                        // rather than only the one row being removed.
                        if(baseResponse.resultCode == 100){
                            Toast.makeText(getContext(), "已移除", Toast.LENGTH_LONG).show();
                            data.clear();
                            getData();
                        }else{
                            Toast.makeText(getContext(), "移除失败", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows a non-cancelable progress dialog and asks course.video.source for the video's address.
     * On success it opens VideoActivity with both the response values and the tapped row's values.
     */
    private void getDetail(final int sourceId, final String image, final Boolean isBuy, final Boolean isFree){
        if(dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("正在解析地址...");
            dialog.setCancelable(false);
        }
        dialog.show();

        VideoDetailParam params = new VideoDetailParam();
        params.setService("course.video.source");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setSourceId(sourceId+"");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both the error path and the result path dismiss the dialog first, because the
                // user cannot cancel it.
                dialog.dismiss();
                Toast.makeText(getContext(), "获取视地址源失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                if(response.resultCode == 100){
                    VideoDetail videoDetail = (VideoDetail)response.resultData;
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("title", videoDetail.getResourceName());
                    intent.putExtra("path", videoDetail.getResourceUrl());
                    // The source id, cover image and purchase flags come from the tapped item; the
                    // rest comes from the detail response.
                    intent.putExtra("sourceId", sourceId);
                    intent.putExtra("image", image);
                    intent.putExtra("isBuy", isBuy);
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("isCollect", videoDetail.getIsCollect());//收藏情况
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(), "获取视地址源失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getVideoUrl(subscriber, Utils.getSign(params));
    }

    /**
     * Creates the empty data list and sets up the layout, divider, refresh colour and refresh
     * listener. getData's callbacks read data, so this must have run before they are delivered.
     */
    private void setViews(){
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next accepted response to replace the list, then reloads from the same
                // service.
                needClear = true;
                getData();
            }
        });
    }
}
