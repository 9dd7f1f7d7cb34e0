/*
 * Shows a paged list of one major's videos, fetched from the "course.video.list" service, with
 * pull-to-refresh and load-more on a SuperRecyclerView. getData builds a signed request whose page
 * number depends on needClear. Its subscriber appends the results, advances the page, and marks
 * the end of the list on any code other than 100. Tapping a row asks "course.video.source" for the
 * playback URL and opens IjkPlayerActivity with the same extras VideoActivity reads, passing on
 * this screen's isBuy and isFree flags.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.VideoAdapter;
import com.landevel.entity.request.VideoDetailParam;
import com.landevel.entity.request.VideoListParam;
import com.landevel.entity.response.Video;
import com.landevel.entity.response.VideoDetail;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.ijkplayer.IjkPlayerActivity;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class VideoListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;

    /**
     * Defaults to 0 when the intent has no majorId; it is sent as a string on every list request.
     */
    private int majorId;
    private Boolean isBuy ,isFree;
    private Intent intent;
    private ArrayList<Video> data;
    private VideoAdapter adapter;
    /**
     * Holds the next page to request: it starts at 1 and is incremented after each successful
     * response.
     */
    private int page = 1;
    /**
     * Set by any response code other than 100 and cleared only when a refresh succeeds; while it
     * is set, load-more requests are skipped.
     */
    private Boolean isEnd = false;
    /**
     * Decides both the page sent and whether a successful response replaces the list instead of
     * appending to it.
     */
    private Boolean needClear = false;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        intent = getIntent();
        majorId = intent.getIntExtra("majorId",0);
        ButterKnife.bind(this);
        setViews();
        getData();
        CloseActivityClass.list.add(this);
    }

    private void setViews(){
        titleName.setText(intent.getStringExtra("name"));
        isBuy = intent.getBooleanExtra("isBuy",false);
        isFree = intent.getBooleanExtra("isFree",false);
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 24, getResources().getColor(android.R.color.transparent)));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Once the end is reached, the more-progress and refresh indicators are hidden
                // without sending a request.
                if (!isEnd){
                    needClear = false;
                    getData();
                }else{
                    recyclerView.hideMoreProgress();
                    recyclerView.setRefreshing(false);
                }
            }
        }, 1);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
    }

    private void getData(){
        VideoListParam params = new VideoListParam();
        params.setService("course.video.list");
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setMajorId(""+majorId);
        // A refresh always asks for page 1; for example, after pages 1 to 3, page is 4 but "1" is
        // sent, and on success page is reset to 1 and then advanced to 2.
        if (needClear) {
            params.setPageNo("1");
        }else {
            params.setPageNo("" + page);
        }

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The adapter is rebuilt here only when the list is still empty, so an empty
                // result still shows an adapter.
                if (data.size()==0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the adapter is rebuilt over the current data, so earlier rows remain.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode == 100) {
                    if (needClear){
                        // The old rows are cleared only after a successful refresh response, so a
                        // failed refresh keeps them on screen.
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // resultData is cast to a list of Video without a check.
                    data.addAll((List<Video>)baseResponse.resultData);
                    page ++;
                }else {
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                // A new adapter is made the first time or when the list is empty; otherwise the
                // existing one is notified in place.
                if (adapter == null || data.size()==0){
                    setAdapter();
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        };

        HttpMethods.getInstance().getVideoList(subscriber, Utils.getSign(params));

    }

    private void setAdapter(){
        adapter = new VideoAdapter(data, VideoListActivity.this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped view's adapter position indexes data directly, so data must still
                // match what the adapter shows.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                int sourceId = data.get(pos).getVideoId();
                String image = data.get(pos).getFaceImgPath();
                getDetail(sourceId,image);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void getDetail(final int sourceId,final String image){
        // The dialog is created once and reused. It cannot be cancelled and is dismissed only in
        // onError or onNext.
        if (dialog==null){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在解析地址...");
            dialog.setCancelable(false);
        }
        dialog.show();

        VideoDetailParam params = new VideoDetailParam();
        params.setService("course.video.source");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setSourceId(""+sourceId);
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplication(),titleName,"获取视频地址失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                dialog.dismiss();
                if (baseResponse.resultCode== 100){
                    VideoDetail videoDetail =  ((VideoDetail)baseResponse.resultData);
                    // Logs the resolved URL under the tag "ck".
                    Log.e("ck",videoDetail.getResourceUrl());
                    // Builds the extras VideoActivity also reads, taking isBuy and isFree from
                    // this screen instead of the response.
                    Intent intent = new Intent(VideoListActivity.this, IjkPlayerActivity.class);
                    intent.putExtra("title",videoDetail.getResourceName());
                    intent.putExtra("path",videoDetail.getResourceUrl());
                    intent.putExtra("sourceId",sourceId);
                    intent.putExtra("image",image);
                    intent.putExtra("isCollect",videoDetail.getIsCollect());
                    intent.putExtra("isBuy",isBuy);
                    intent.putExtra("isFree",isFree);
                    startActivity(intent);
                }else{
                    Utils.showSnackBar(getApplication(),titleName,"获取视频地址失败");
                }
            }
        };

        HttpMethods.getInstance().getVideoUrl(subscriber, Utils.getSign(params));

    }
}
