/*
 * Lists the user's billing history with pull-to-refresh and paged load-more. Both gestures call
 * getData, which asks the "user.info.bill" service for a page; needClear chooses between page 1
 * for a refresh and the next page for load-more. The page counter, the end flag and the list
 * change only in the response handler, and the adapter is rebuilt from the list after each
 * response.
 */
package com.landevel.powernet.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.order.BuyHistoryAdapter;
import com.landevel.entity.request.order.BuyHistoryParam;
import com.landevel.entity.response.order.BuyHistoryRes;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * @Description 消费明细
 */
public class BuyHistoryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;

    private BuyHistoryAdapter adapter;
    private List<BuyHistoryRes> data;
    /**
     * The next page to request; after the first successful load it is 2.
     */
    private int page = 1;
    /**
     * Set when a response comes back with a code other than 100; load-more then does nothing until
     * a successful refresh clears it.
     */
    private Boolean isEnd = false;
    /**
     * Stays true after a refresh until the next load-more sets it false.
     */
    private Boolean needClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_history);
        ButterKnife.bind(this);
        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("消费明细");
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        //设置下拉刷新
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Load-more requests the next page only while isEnd is false.
                if (!isEnd) {
                    needClear = false;
                    getData();
                }
            }
        }, 1);

    }

    private void getData() {
        BuyHistoryParam params = new BuyHistoryParam();
        params.setService("user.info.bill");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // Example: page is 3 after two loads, and a refresh requests "1". The handler clears data
        // and sets page to 1, then page++ leaves it at 2, so the next load-more asks for page 2.
        if (needClear) {
            params.setPageNo("1");
        } else {
            params.setPageNo(page + "");
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // An empty list still gets an adapter when the request completes.
                if (data.size() == 0) {
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the adapter is rebuilt from the data already held, and page and isEnd
                // stay unchanged.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // resultData is cast to a list of BuyHistoryRes for code 100.
                    data.addAll((List<BuyHistoryRes>) response.resultData);
                    page++;
                } else {
                    // Any other result code is taken as the end of the list.
                    isEnd = true;
                }
                // The load-more progress is cleared after every response, whether it succeeded or
                // not.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                setAdapter();
            }
        };
        HttpMethods.getInstance().getBuyHistory(subscriber, Utils.getSign(params));
    }

    /**
     * Creates a new adapter over the shared data list on each call rather than notifying the
     * existing one.
     */
    private void setAdapter() {
        adapter = new BuyHistoryAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
