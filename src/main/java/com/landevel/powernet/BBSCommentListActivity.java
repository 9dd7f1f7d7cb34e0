/*
 * Shows the paginated comments of one post, given by the "postId" extra. Scrolling near the end
 * asks for the next page, and swipe-to-refresh asks for page 1 again. Both go through getData, and
 * needClear, as it was when the request was sent, tells its subscriber whether to replace the rows
 * or append to them. page and isEnd are the state shared between the two listeners and the
 * response handler. The activity also adds itself to CloseActivityClass.list.
 */
package com.landevel.powernet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.BBSCommentListAdapter;
import com.landevel.entity.request.BBSDetailParam;
import com.landevel.entity.response.Comment;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 帖子评论列表
 */
public class BBSCommentListActivity extends BaseActivity{
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;

    /**
     * Next page to request; starts at 1 and goes up by one after every successful response.
     */
    private int page=1;
    /**
     * Set when the server answers with a code other than 100; load-more then sends no request
     * until a successful refresh resets it.
     */
    private Boolean isEnd=false;
    /**
     * When true, the next request asks for page 1 and a successful answer drops the existing rows
     * first.
     */
    private Boolean needClear=false;

    private int postId;

    private BBSCommentListAdapter adapter;
    private List<Comment> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs_comment_list);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is missing.
        postId=getIntent().getIntExtra("postId",0);

        setViews();
        getData();

        CloseActivityClass.list.add(this);
    }

    private void setViews(){
        titleName.setText("评论");
        data=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        // The 1 passed below is the count of remaining items at which SuperRecyclerView asks for
        // more.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd){
                    // Reset here because an earlier refresh leaves it true, which would make this
                    // request fetch page 1 and wipe the list.
                    needClear=false;
                    getData();
                }
            }
        },1);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear=true;
                getData();
            }
        });
    }

    private void getData(){
        BBSDetailParam params=new BBSDetailParam();
        params.setService("forum.posts.detail");
        params.setHavaContent(false);
        params.setPostId(""+postId);
        // A refresh asks for page 1 whatever page holds, because page is only reset once the
        // response arrives.
        if (needClear){
            params.setPageNo("1");
        }else{
            params.setPageNo(""+page);
        }
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The answer is handled with its own request's flag: a refresh and a load-more may overlap.
        final Boolean clear=needClear;
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // When nothing was loaded, an adapter is still attached so the empty list shows;
                // otherwise onNext has already attached one.
                if (data.size()==0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode==100){
                    // Example: after pages 1 and 2 page is 3; a refresh clears the rows, sets page
                    // to 1, appends the fresh page 1, and page becomes 2.
                    if (clear){
                        data.clear();
                        page=1;
                        isEnd=false;
                    }
                    data.addAll((List<Comment>)baseResponse.resultData);
                    page++;
                }else{
                    // Any non-100 code marks the end, and the rows already loaded stay.
                    isEnd=true;
                }
                // Stops the load-more spinner before the list is redrawn.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                if (adapter==null){
                    setAdapter();
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getInstance().commentList(subscriber,Utils.getSign(params));
    }

    /**
     * An adapter over the list, built by the first answer and notified by later ones (a failed or
     * empty load builds a new one); item clicks do nothing on this screen.
     */
    private void setAdapter(){
        adapter=new BBSCommentListAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        recyclerView.setAdapter(adapter);
    }
}
