/*
 * Shows a list of VideoType entries fetched from the server for the pId and type passed in the
 * launching intent. onCreate binds the views, then setViews reads the extras and wires up
 * pull-to-refresh, and then getData sends a signed "course.major.list" request. Its subscriber
 * appends the results to the shared data list and rebuilds the adapter through setAdapter. Tapping
 * a row either opens VideoListActivity for that entry or, when showIcon is false, returns the
 * entry's id and name to the caller and finishes. A server result code of 500 clears the stored
 * login and sends the user to LoginActivity.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.VideoTypeAdapter;
import com.landevel.entity.request.VideoTypeParam;
import com.landevel.entity.response.VideoType;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class VideoTypeActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Starts at 1 and goes up by one after each successful load. A refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set when the server replies with a code other than 100 or 500, and cleared on refresh.
     */
    private Boolean isEnd = false;
    private VideoTypeAdapter adapter;
    private List<VideoType> data;
    private Intent intent;
    /**
     * Set by pull-to-refresh so that a successful response replaces the list instead of appending
     * to it.
     */
    private Boolean needClear = false;
    private int pId;
    private String type;
    /**
     * showIcon picks the row-tap behaviour in setAdapter. isBuy and isFree hold the values read
     * from the intent.
     */
    private Boolean showIcon,isBuy,isFree;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_type);
        // Binding must come before setViews, which uses titleName and recyclerView.
        ButterKnife.bind(this);
        // Kept in a field so setViews can read the extras.
        intent = getIntent();
        setViews();
        getData();
        // Registers this screen in the shared list of open activities.
        CloseActivityClass.list.add(this);
    }

//设置视图
    private void setViews() {

        titleName.setText(intent.getStringExtra("name"));
        // The field's current value, 0 on first creation, is the default when no pId extra is
        // present.
        pId = intent.getIntExtra("pId", pId);
        type = intent.getStringExtra("type");
        // If the extra is missing, showIcon defaults to true, so row taps open the next screen.
        // isBuy and isFree default to false.
        showIcon = intent.getBooleanExtra("showIcon",true);
        isBuy = intent.getBooleanExtra("isBuy",false);
        isFree = intent.getBooleanExtra("isFree",false);
        // Created before getData runs, so the subscriber callbacks always have a list to read and
        // fill.
        data = new ArrayList<VideoType>();
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);//设置刷新颜色
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes onNext clear the old rows and reset page and isEnd before it adds the new
                // ones.
                needClear = true;
                getData();
            }
        });

    }

    //获取网络数据
    private void getData() {
        VideoTypeParam params = new VideoTypeParam();
        params.setService("course.major.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setUnityType(type);
        // pId is sent as text, so 12 becomes "12".
        params.setPId(pId + "");
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // Even when the request finishes with no rows, the list still gets an adapter.
                if (data.size() == 0) {
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the adapter is rebuilt from whatever data already holds.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // 100 means success: resultData is cast to a list of VideoType and appended.
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    data.addAll((List<VideoType>) response.resultData);
                    page++;
                } else if (response.resultCode == 500) {
                    MyApplication.getInstance().rmUserIdAndUserToken();
                    MyApplication.getInstance().setUserName("");
                    MyApplication.getInstance().setPassWord("");
                    Intent i = new Intent(VideoTypeActivity.this, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    CloseActivityClass.exitClint();
                } else {
                    isEnd = true;
                }
                // Runs for every result code, so the load-more progress is hidden and the list
                // redrawn after each response.
                recyclerView.hideMoreProgress();
                setAdapter();
            }
        };
        // Utils.getSign turns params into the request that HttpMethods sends. The reply comes back
        // through the subscriber above.
        HttpMethods.getInstance().getVideoType(subscriber, Utils.getSign(params));
    }

    //设置适配器
    private void setAdapter() {
        // Each call creates a new adapter over the same data list and attaches it, replacing the
        // previous one.
        adapter = new VideoTypeAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's adapter position is used as the index into data.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if(showIcon){
                    Intent intent = new Intent(VideoTypeActivity.this, VideoListActivity.class);
                    intent.putExtra("majorId",data.get(pos).getMajorId());
                    intent.putExtra("name",data.get(pos).getMajorName());
                    intent.putExtra("isBuy",data.get(pos).getBuy());
                    intent.putExtra("isFree",data.get(pos).getFree());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("id",data.get(pos).getMajorId());
                    intent.putExtra("name",data.get(pos).getMajorName());
                    setResult(0,intent);
                    finish();
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

}
