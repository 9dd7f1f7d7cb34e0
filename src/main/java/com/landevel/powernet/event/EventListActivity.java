/*
 * Lists sign-up events page by page from the server. Pull-to-refresh reloads from page 1, and
 * scrolling near the end asks for the next page until the server stops answering with success.
 * Every answer rebuilds the adapter over the shared data list, and tapping a row opens that
 * event's detail page in WebViewActivity. needClear tells the single subscriber whether an answer
 * replaces the list or extends it.
 */
package com.landevel.powernet.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.EventListAdapter;
import com.landevel.entity.request.event.EventParam;
import com.landevel.entity.response.event.EventListData;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.WebViewActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 赛事报名：活动列表，分页加载；点一项在网页中打开活动详情
 */
public class EventListActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private List<EventListData> data = new ArrayList<>();
    /**
     * The next page to ask for; it starts at 1 and grows by one after each successful answer.
     */
    private int page = 1;
    /**
     * Set once the server answers with a code other than 100; after that, more-requests only hide
     * the spinner.
     */
    private Boolean isEnd = false;
    /**
     * True while a refresh is in flight: the request asks for page 1, and a successful answer
     * replaces the list.
     */
    private Boolean needClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bbs);
        ButterKnife.bind(this);
        titleName.setText("赛事报名");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
        // The more-listener fires once the last visible item is within 1 of the end of the list.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd) {
                    needClear = false;
                    getData();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);
        getData();
    }

    private void getData() {
        EventParam param = new EventParam();
        param.setService("activity.list");
        // A refresh always asks for page 1; otherwise the request uses page, e.g. 2 after the
        // first page has loaded.
        param.setPageNo(needClear ? "1" : "" + page);
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error the list is redrawn with the rows already held.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    if (needClear) {
                        // A refresh answer resets paging before adding rows: data is emptied, page
                        // is set to 1 and then raised to 2 below, and isEnd is cleared so more
                        // pages can load again.
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    data.addAll((List<EventListData>) response.resultData);
                    page++;
                } else {
                    // Any other code is taken to mean there are no more pages.
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                setAdapter();
            }
        };
        HttpMethods.getInstance().getEventList(subscriber, Utils.getSign(param));
    }

    private void setAdapter() {
        // A fresh adapter over the same data list each time, so rows added above show up.
        recyclerView.setAdapter(new EventListAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's view is mapped back to its adapter position, which indexes
                // data.
                EventListData event = data.get(recyclerView.getRecyclerView().getChildAdapterPosition(view));
                Intent intent = new Intent(EventListActivity.this, WebViewActivity.class);
                intent.putExtra("title", "活动详情");
                intent.putExtra("content", event.getShortTitle());
                intent.putExtra("url", HttpMethods.BASE_URL + "gateway.do?service=activity.detail&activityId=" + event.getActivityId());
                startActivity(intent);
            }
        }));
    }
}
