/*
 * Lists the user's points records with pull-to-refresh and load-more, and shows the current points
 * total above the list. Both gestures call getData, which sends a signed "user.info.integral"
 * request for page 1 on refresh or for the current page on load-more. Each successful reply
 * updates the total, appends its records to the shared data list and advances page. The list is
 * then shown through one MyScoreAdapter, told of each change. needClear decides whether a reply
 * replaces or extends the list, and isEnd stops load-more after a code other than 100.
 */
package com.landevel.powernet.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.MyScoreAdapter;
import com.landevel.entity.request.score.ScoreParam;
import com.landevel.entity.response.score.MyScoreRes;
import com.landevel.entity.response.score.Score;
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

public class MyScoreActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.scoreNum)
    TextView scoreNum;

    private List<Score> data;
    private MyScoreAdapter adapter;
    /**
     * Next page to request; it is incremented only after a successful reply.
     */
    private int page = 1;
    private Boolean isEnd = false;
    /**
     * True only for a pull-to-refresh request; onNext reads it to decide whether to clear data
     * first.
     */
    private Boolean needClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        ButterKnife.bind(this);
        setViews();
        getData();
    }

    private void setViews(){
        titleName.setText("我的积分");
        data = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if(!isEnd){
                    needClear = false;
                    getData();
                }
            }
        },1);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
    }

    private void getData(){
        ScoreParam params = new ScoreParam();
        params.setService("user.info.integral");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // Example: with page at 4, load-more requests "4" and a refresh requests "1"; page itself
        // changes only in onNext.
        if(needClear)
            params.setPageNo("1");
        else
            params.setPageNo("" + page);

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>(){
            @Override
            public void onCompleted() {
                // Binds an adapter even when no record has arrived, so an empty list is still
                // shown.
                if(data.size() == 0)
                    setAdapter();
            }

            @Override
            public void onError(Throwable e) {
                // On error the current rows are shown again and paging state is untouched, so the
                // next gesture retries the same page.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // Code 100 is the only success case; anything else sets isEnd and stops load-more.
                if(response.resultCode == 100){
                    if(needClear){
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }

                    // Unchecked cast: it assumes resultData for this service is a MyScoreRes
                    // carrying the total and one page of records.
                    MyScoreRes myScoreRes = (MyScoreRes) response.resultData;
                    // The total is overwritten from every successful page, so it shows the value
                    // from the latest reply.
                    scoreNum.setText("" + myScoreRes.getPoints());
                    data.addAll(myScoreRes.getIntegrals());
                    // Example: a refresh reply sets page to 1 and then 2, so the next load-more
                    // asks for page 2.
                    page++;
                }else{
                    isEnd = true;
                }

                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                // The list is redrawn after every reply, including one that ends paging.
                setAdapter();
            }
        };

        HttpMethods.getInstance().getScoreList(subscriber, Utils.getSign(params));
    }

    private void setAdapter(){
        // This adapter gets no click listener, so the rows cannot be tapped. It is set once; later
        // replies only tell it that the list changed, so the rows keep their scroll position.
        if (adapter == null) {
            adapter = new MyScoreAdapter(data);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
