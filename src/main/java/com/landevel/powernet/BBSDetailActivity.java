/*
 * Shows one post with its first page of comments, taken from the "postId" extra, and lets the user
 * like it, reply, view its pictures or open the full comment list. getData always fetches page 1
 * with content and replaces bbsDetail, and setAdapter rebuilds the adapter from it and shows or
 * hides the "more" button. Replies go through ReplyBBSActivity with request code 0, and a reload
 * follows when they return data. When the user leaves with the back button or key, the like state
 * and counts go back to the caller together with the "pos" it passed in.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.BBSDetailAdapter;
import com.landevel.entity.request.BBSDetailParam;
import com.landevel.entity.request.PriseParam;
import com.landevel.entity.response.BBSDetail;
import com.landevel.entity.response.Comment;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import rx.Subscriber;

/**
 * 帖子详情
 */
public class BBSDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.more)
    TextView more;

    private Intent intent;

    private int postId; //帖子ID
    /**
     * Passed back unchanged in the result so the calling list knows which row to update.
     */
    private int pos;    //记录当前ListItem位置
    private Boolean isEnd=false;
    private Boolean needClear=false;

    /**
     * Blocks a second like request while one is running; set before the request and cleared on
     * completion or error.
     */
    private Boolean loading=false;

    private BBSDetail bbsDetail;
    private BBSDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs_detail);
        ButterKnife.bind(this);

        intent=getIntent();
        postId=intent.getIntExtra("postId",0);
        pos=intent.getIntExtra("pos",0);

        setViews();
        getData();

        CloseActivityClass.list.add(this);
    }

    private void setViews(){
        titleName.setText("帖子详情");
        // Starts as an empty object so setAdapter and the click handlers have something to read
        // before the first response.
        bbsDetail=new BBSDetail();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear=true;
                getData();
            }
        });
        reply.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    //获取帖子详情
    private void getData(){
        BBSDetailParam params=new BBSDetailParam();
        params.setService("forum.posts.detail");
        params.setHavaContent(true);
        params.setPostId(""+postId);
        // Only the first comment page is loaded here; further pages are reached through
        // BBSCommentListActivity.
        params.setPageNo("1");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The adapter is rebuilt again after onNext, so the list is drawn whichever
                // callbacks arrive.
                setAdapter();
            }

            @Override
            public void onError(Throwable e) {
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode==100){
                    if (needClear){
                        bbsDetail=new BBSDetail();
                        isEnd=false;
                    }
                    // The response replaces the whole detail object, including its comment list,
                    // like state and counts.
                    bbsDetail=(BBSDetail)baseResponse.resultData;
                }else{
                    // On a non-100 code the previous detail is kept and only isEnd changes.
                    isEnd=true;
                }
                recyclerView.hideMoreProgress();
                setAdapter();
            }
        };
        HttpMethods.getInstance().bbsDetail(subscriber, Utils.getSign(params));
    }

    //设置adapter
    private void setAdapter(){
        adapter=new BBSDetailAdapter(bbsDetail, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Comment rows start at adapter position 1, so position pos maps to comment pos-1;
                // e.g. the row at position 3 replies to the third comment.
                int pos=recyclerView.getRecyclerView().getChildAdapterPosition(view);
                //回复评论
                Intent intent=new Intent(BBSDetailActivity.this,ReplyBBSActivity.class);
                intent.putExtra("postId",postId);
                intent.putExtra("user",bbsDetail.getCommentlist().get(pos-1).getUser());
                startActivityForResult(intent,0);
            }
        }, new MyItemClickListener3() {
            @Override
            public void onItemClick(int id) {
                // A negative id stands for the like button; a non-negative id is the index of the
                // tapped picture, passed to PicsActivity as its start position.
                if(id<0){
                    //点赞
                    if (!loading){
                        prise();
                    }
                }else{
                    //查看图片
                    Intent intent=new Intent(BBSDetailActivity.this, PicsActivity.class);
                    intent.putParcelableArrayListExtra("pic",bbsDetail.getImglist());
                    intent.putExtra("pos",id);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // The "more" button shows only when the comment list is non-null and non-empty.
        if (bbsDetail.getCommentlist()!=null&&bbsDetail.getCommentlist().size()>0){
            more.setVisibility(View.VISIBLE);
        }else{
            more.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Reply opens ReplyBBSActivity for a result with request code 0, the same code used when
        // replying to a single comment; "more" opens the comment list without waiting for a
        // result.
        switch (view.getId()){
            case R.id.reply:
                //回复
                Intent intent=new Intent(this,ReplyBBSActivity.class);
                intent.putExtra("postId",postId);
                startActivityForResult(intent,0);
                break;
            case R.id.more:
                //查看更多评论
                intent=new Intent(this,BBSCommentListActivity.class);
                intent.putExtra("postId",postId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply screen that returned data causes a reload from page 1; one closed without
        // data leaves the page as it is.
        if (requestCode==0&&data!=null){
            needClear=true;
            getData();
        }
    }

    //点赞
    // TODO: 点赞的话，无返回点赞人数
    private void prise(){
        loading=true;
        PriseParam priseParam=new PriseParam();
        priseParam.setService("forum.posts.agree");
        priseParam.setUserId(MyApplication.getInstance().getUserIdStr());
        priseParam.setUserToken(MyApplication.getInstance().getUserToken());
        priseParam.setPostId(""+postId);
        // Asks for the opposite of the current state: "0" withdraws a like and "1" adds one.
        if (bbsDetail.isAgreed()){
            priseParam.setIsAgree("0");
        }else{
            priseParam.setIsAgree("1");
        }
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                loading=false;
            }

            @Override
            public void onError(Throwable e) {
                loading=false;
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode==100){
                    // State changes only after the server reports 100; e.g. an unliked post with 5
                    // likes becomes liked with 6. Adapter position 0 is the post header, so only
                    // that item is redrawn.
                    bbsDetail.setAgreed(!bbsDetail.isAgreed());
                    if (bbsDetail.isAgreed()){
                        bbsDetail.setAgreeCount(bbsDetail.getAgreeCount()+1);
                    }else{
                        bbsDetail.setAgreeCount(bbsDetail.getAgreeCount()-1);
                    }
                    adapter.notifyItemChanged(0);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber,Utils.getSign(priseParam));
    }

    /**
     * Packs the position, counts and like state for the caller's request-code-1 branch, always
     * with result code 1, then finishes.
     */
    private void setResult(){
        Intent intent=new Intent();
        intent.putExtra("pos",pos);
        intent.putExtra("agreeCount",bbsDetail.getAgreeCount());
        intent.putExtra("commentCount",bbsDetail.getCommentCount());
        intent.putExtra("hasPrise",bbsDetail.isAgreed());
        setResult(1,intent);
        finish();
    }

    @Override
    public void back(View view) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed; repeats go to the default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            setResult();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
