/*
 * Shows a paged list of news items for one category, given by the int extra "type", and opens a
 * web view for a tapped item. getData requests either page 1 (on refresh) or the current page, and
 * its subscriber appends the returned items to the shared data list and advances page. A result
 * code other than 100 marks the list as ended, which stops the load-more listener from asking
 * again. The adapter is created on the first response, or on an error, and later responses only
 * notify it.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.HomeBannerAdapter;
import com.landevel.entity.request.NewsParam;
import com.landevel.entity.response.HomeNews;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class HomeNewsActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    private HomeBannerAdapter adapter;
    private List<HomeNews> data;
    private Intent intent;
    private int type;
    /**
     * Next page to request. It starts at 1 and is incremented after each successful response.
     */
    private int page = 1;
    /**
     * Set when a response code is not 100, and cleared only by a successful refresh.
     */
    private Boolean isEnd = false;
    /**
     * True when the next getData call should restart from page 1. The refresh listener sets it and
     * the load-more listener resets it.
     */
    private Boolean needClear = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_news);
        ButterKnife.bind(this);
        setViews();
        getData();
    }

    private void getData() {
        NewsParam newsParam=new NewsParam();
        newsParam.setService("news.list");
        if (needClear) {
            newsParam.setPageNo("1");
        } else {
            newsParam.setPageNo(page+"");
        }
        newsParam.setParent(type+"");
        // Captures the flag when the request is made, so a load-more started after a refresh does
        // not change how that refresh's response is handled.
        final Boolean clear=needClear;
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure an adapter is set over the current data, which may be empty; page and
                // isEnd are left as they were.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    // A refresh replaces the list. After clearing, page is reset to 1 and then
                    // incremented below, so the next load-more asks for page 2.
                    if (clear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // Assumes resultData holds a List of HomeNews for this call; the cast is
                    // unchecked.
                    data.addAll((List<HomeNews>)response.resultData);
                    page++;
                } else {
                    isEnd = true;
                }
                // Stops the load-more progress whatever the result code, so a later scroll can
                // trigger another request.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getHomeNews(subscriber, Utils.getSign(newsParam));
    }

    private void setAdapter() {
        // The click handler reads from data at click time, so a position refers to the current
        // list contents. The detail URL is built from BASE_URL and the item's news id.
        adapter=new HomeBannerAdapter(this, data, new MyItemClickListener3() {
            @Override
            public void onItemClick(int pos) {
                Intent intent=new Intent(HomeNewsActivity.this, WebViewActivity.class);
                intent.putExtra("title","资讯详情");
                intent.putExtra("content",data.get(pos).getShortTitle());
                intent.putExtra("url",HttpMethods.BASE_URL + "gateway.do?service=news.detail&newsId="+data.get(pos).getNewsId());
                startActivity(intent);

            }
        },type);
        recyclerView.setAdapter(adapter);
    }

    private void setViews() {
        data=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Load-more uses a threshold of 1 item. Once isEnd is set, further requests are skipped
        // until a successful refresh clears it.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd) {
                    needClear = false;
                    getData();
                }
            }
        }, 1);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();

            }
        });
        intent=getIntent();
        // The type defaults to 0 when the extra is absent. It is sent as the request's parent
        // value and passed to the adapter.
        type=intent.getIntExtra("type",0);
        String title=intent.getStringExtra("title");
        // A non-empty title extra takes precedence. Otherwise the title comes from the type, and a
        // type with no case keeps the layout's own text.
        if (title!=null&&title.length()>0) {
            titleName.setText(title);
        } else {
            switch (type) {
                case 1:
                    titleName.setText("最新活动");
                    break;
                case 23:
                    titleName.setText("报考指南");
                    break;
                case 24:
                    titleName.setText("数据分析");
                    break;
                case 25:
                    titleName.setText("职场晋升");
                    break;
                case 26:
                    titleName.setText("报考指南");
                    break;
                case 27:
                    titleName.setText("数据分析");
                    break;
                case 28:
                    titleName.setText("职场晋升");
                    break;
                case 30:
                    titleName.setText("开班信息");
                    break;
                case 31:
                    titleName.setText("课程推荐");
                    break;
                case 32:
                    titleName.setText("学员风采");
                default:
                    break;
            }
        }

    }
}
