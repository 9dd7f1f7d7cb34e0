/*
 * Shows the signed-in user's own forum posts as a paged list with pull-to-refresh and load-more.
 * Both gestures lead into getData, which sends a signed "user.info.post" request. Its subscriber
 * appends the returned posts to the shared data list, advances page and rebuilds the adapter. The
 * needClear flag, set by whichever gesture fired, tells both the request and the response handler
 * whether to start again from page one. isEnd stops further load-more requests once the server
 * answers with a code other than 100. Tapping a row opens that post's detail screen.
 */
package com.landevel.powernet.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.BBSListAdapter;
import com.landevel.entity.request.BBSListParam;
import com.landevel.entity.response.BBSList;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BBSDetailActivity;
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

public class MyBBSActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private List<BBSList> data;
    private BBSListAdapter adapter;
    /**
     * Next page to request; it starts at 1 and goes up by one after every successful response, so
     * it always points one past the last page held in data.
     */
    private int page = 1;
    /**
     * Set when a response code other than 100 arrives; it blocks load-more until a successful
     * refresh clears it.
     */
    private Boolean isEnd = false;
    /**
     * True for a pull-to-refresh request and false for load-more; it is read when the request is
     * built and again in onNext.
     */
    private Boolean needClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bbs);
        ButterKnife.bind(this);
        // setViews must run before getData, because it creates the data list that the subscriber
        // writes into.
        setViews();
        getData();
    }

    private void setViews(){
        titleName.setText("我的帖子");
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
                // A refresh asks for page 1, but the old rows are cleared only when a successful
                // reply arrives, so a failed refresh keeps the current list.
                needClear = true;
                getData();
            }
        });
    }

    private void getData(){
        BBSListParam params = new BBSListParam();
        params.setService("user.info.post");
        // Example: after two successful loads page is 3, so load-more sends "3" while a refresh
        // sends "1" and leaves page alone until the reply arrives.
        if(needClear)
            params.setPageNo("1");
        else
            params.setPageNo("" + page);
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>(){

            @Override
            public void onCompleted() {
                // Attaches an adapter even when nothing has been loaded, so the empty list is
                // still bound.
                if(data.size() == 0)
                    setAdapter();

            }

            @Override
            public void onError(Throwable e) {
                // Failure shows the current rows again; page and isEnd are unchanged, so the next
                // gesture asks for the same page again.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // Only code 100 counts as a page of posts; any other code marks the list as ended.
                if(response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        // After this reset, the page++ below makes page 2, so the next load-more
                        // continues after the fresh first page.
                        page = 1;
                        isEnd = false;
                    }
                    // Unchecked cast: it assumes that resultData for this service is a
                    // List<BBSList>.
                    data.addAll((List<BBSList>) response.resultData);
                    page++;
                }else{
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                // A new adapter is built on every response rather than notifying the old one.
                setAdapter();
            }
        };

        HttpMethods.getInstance().getBBSList(subscriber, Utils.getSign(params));
    }


    private void setAdapter(){
        adapter = new BBSListAdapter(data, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The tapped view's adapter position indexes data directly, which relies on each
                // adapter row matching one entry of data.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                Intent intent = new Intent(MyBBSActivity.this, BBSDetailActivity.class);
                // The post id and its author travel to BBSDetailActivity as the extras "postId"
                // and "user".
                intent.putExtra("postId", data.get(pos).getPostId());
                intent.putExtra("user", data.get(pos).getUser());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
