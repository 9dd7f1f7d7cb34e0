/*
 * Lists the posts of one forum section, paging and refreshing with the same page and isEnd state
 * shared by the scroll and refresh listeners and the response handler, which takes needClear as it
 * was when its request was sent. The add button opens AddBBsActivity with request code 0, and a
 * row tap opens BBSDetailActivity with request code 1. onActivityResult reloads the list after a
 * new post and patches a single row when a detail screen returns. On leaving, the "parent" and
 * "child" extras this screen was started with go back to the caller along with the number of posts
 * created here.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.BBSListAdapter;
import com.landevel.entity.request.BBSListParam;
import com.landevel.entity.response.BBSList;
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
 * 论坛帖子列表
 */
public class BBSListActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.add)
    ImageView add;

    private int cateId; //论坛板块ID

    /**
     * Taken from the caller and only handed back in the result, together with child.
     */
    private int parent;
    private int child;

    private Boolean isEnd=false;
    private Boolean needClear=false;

    private int page=1;

    private BBSListAdapter adapter;
    private List<BBSList> data;

    private Intent intent;

    /**
     * Counts returns from AddBBsActivity that carried data; reported back as "newBBSCount".
     */
    private int newBBSCount=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs_list);
        ButterKnife.bind(this);

        intent=getIntent();
        cateId=intent.getIntExtra("cateId",0);
        parent=intent.getIntExtra("parent",0);
        child=intent.getIntExtra("child",0);

        setViews();
        getData();

        CloseActivityClass.list.add(this);
    }

    private void setViews(){
        titleName.setText("论坛");
        data=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // needClear is reset so a load-more after a refresh asks for the next page and
                // does not wipe the list.
                if (!isEnd){
                    needClear=false;
                    getData();
                }else{
                    // At the end no request runs to hide the indicators, so the load-more and
                    // refresh spinners are hidden here.
                    recyclerView.hideMoreProgress();
                    recyclerView.getMoreProgressView().setVisibility(View.GONE);
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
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
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add:
                Intent intent=new Intent(this,AddBBsActivity.class);
                intent.putExtra("cateId",cateId);
                startActivityForResult(intent,0);
                break;
        }
    }

    //获取帖子列表
    private void getData(){
        BBSListParam params=new BBSListParam();
        params.setService("forum.posts.list");
        params.setCateId(cateId);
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
                // An empty result still gets an adapter here; otherwise onNext has already
                // attached one.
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
                // Example: with pages 1 and 2 loaded page is 3; a non-100 answer for page 3 sets
                // isEnd and leaves page at 3.
                if (baseResponse.resultCode==100){
                    if (clear){
                        data.clear();
                        page=1;
                        isEnd=false;
                    }
                    // Unchecked cast: resultData is taken to be a List<BBSList> for this service.
                    data.addAll((List<BBSList>)baseResponse.resultData);
                    page++;
                }else{
                    isEnd=true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                if (adapter==null){
                    setAdapter();
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getInstance().getBBSList(subscriber, Utils.getSign(params));
    }

    //设置Adapter
    private void setAdapter(){
        adapter=new BBSListAdapter(data, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position indexes data directly, since this list has no header row,
                // unlike the detail screen.
                int pos=recyclerView.getRecyclerView().getChildAdapterPosition(view);
                //进入帖子详情
                Intent intent=new Intent(BBSListActivity.this,BBSDetailActivity.class);
                intent.putExtra("postId",data.get(pos).getPostId());
                intent.putExtra("user",data.get(pos).getUser());
                intent.putExtra("pos",pos);
                // Request code 1 sends the detail screen's returned counts to the second branch of
                // onActivityResult.
                startActivityForResult(intent,1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==0&&data!=null){
            // Counted only when the add screen returned data; the list then reloads from page 1 so
            // the new post appears.
            newBBSCount++;
            needClear=true;
            getData();
            Toast.makeText(getApplicationContext(),"发帖成功",Toast.LENGTH_SHORT).show();
        }else if (requestCode==1&&data!=null){
            // The row is found by the position the detail screen sent back; missing extras default
            // to 0 and false.
            int pos=data.getIntExtra("pos",0);
            int agreeCount=data.getIntExtra("agreeCount",0);
            int commentCount=data.getIntExtra("commentCount",0);
            Boolean hasPrise=data.getBooleanExtra("hasPrise",false);
            BBSList bbsList=this.data.get(pos);
            bbsList.setAgreeCount(agreeCount);
            bbsList.setCommentCount(commentCount);
            bbsList.setAgreed(hasPrise);
            // The row is updated in place and only that item is redrawn, with no new request.
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Always uses result code 1, so the caller can update the entry at parent and child with the
     * count of new posts.
     */
    private void setResult(){
        Intent intent=new Intent();
        intent.putExtra("parent",parent);
        intent.putExtra("child",child);
        intent.putExtra("newBBSCount",newBBSCount);
        setResult(1,intent);
        finish();
    }

    @Override
    public void back(View view) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the back key and back(View) go through setResult, so the caller always gets these
        // extras.
        if (keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            setResult();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
