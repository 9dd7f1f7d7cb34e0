/*
 * Shows the user's wrong questions for one major, one at a time, in a pager that cannot be swiped,
 * loading them in batches of Constants.CollectSize from a running question number. getData fetches
 * the next batch and moves into it; nextBtn and a successful remove both move forward, loading
 * more when the last loaded question is showing. When the server returns no more, the user may
 * restart from question 1, which rebuilds the list and adapter through setViews. The progress
 * label shows the current position over the server's total count.
 */
package com.landevel.powernet.practise;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.practise.QuestionAdapter;
import com.landevel.entity.request.prictise.CollectQuesParam;
import com.landevel.entity.request.prictise.QrongParam;
import com.landevel.entity.response.practise.PractiseQuesRes;
import com.landevel.entity.response.practise.Question;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.Constants;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.dialog.NoQuestionDialog;
import com.landevel.view.viewpager.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class WrongActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.pager)
    NonSwipeableViewPager pager;
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.removeLayout)
    LinearLayout removeLayout;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.noData)
    TextView noData;
    @BindView(R.id.line)
    View line;

    /**
     * Questions loaded so far in pager order; getData appends to it and takes the next start
     * number from its last entry.
     */
    private List<Question> data;
    private QuestionAdapter adapter;
    private int majorId;
    /**
     * Total count from the latest successful response, used as the denominator of the progress
     * label.
     */
    private int total;
    private Intent intent;
    /**
     * Forces the next request to start at question 1 after the user chooses to restart; cleared on
     * the next code-100 response.
     */
    private Boolean startAgain = false;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    /**
     * True while a remove request is in flight, so another tap on removeLayout is ignored until
     * that request completes or fails.
     */
    private Boolean loading = false;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        intent = getIntent();
        // Taken from the "majorId" extra (0 if absent) and sent with every list request.
        majorId = intent.getIntExtra("majorId",0);

        setViews();
        getData();
    }

    /**
     * Creates a new empty list and a new adapter for the pager; called again on restart, which
     * drops all loaded questions.
     */
    private void setViews(){
        titleName.setText("我的错题");
        data = new ArrayList<>();
        adapter = new QuestionAdapter(getSupportFragmentManager(),data);
        pager.setAdapter(adapter);
    }

    private void getData(){

        if(dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在获取题目...");
            dialog.setCancelable(false);
        }
        dialog.show();

        CollectQuesParam params = new CollectQuesParam();
        params.setService("question.error.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setMajorId(majorId+"");
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        // Start number is 1 after a restart or on the first load, otherwise one past the last
        // loaded questionNo; for example a last questionNo of 20 asks for 21 onward.
        if(startAgain == true){
            params.setQuestionNo("1");
        }else if(data.size() == 0){ //一开始
            params.setQuestionNo("1");
        }else {
            params.setQuestionNo((data.get(data.size()-1).getQuestionNo()+1)+"");
        }
        params.setRangeSize(Constants.CollectSize+"");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(),titleName,"请稍后再试");
            }
            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                // Captured before the append: only a follow-up load (list already non-empty) moves
                // the pager onto the first new question, while the first load stays on item 0.
                Boolean flag = data.size() > 0;
                if (response.resultCode == 100) {
                    startAgain = false;
                    PractiseQuesRes practiseQuesRes = (PractiseQuesRes) response.resultData;
                    total = Integer.valueOf(practiseQuesRes.getTotalCount());
                    // Written with the current item before any move; when next runs below, it
                    // rewrites the label after advancing.
                    progress.setText((pager.getCurrentItem() + 1) + "/" + total);
                    data.addAll(practiseQuesRes.getQuestions());
                    adapter.notifyDataSetChanged();
                    if (flag) {
                        next();
                    }

                } else {
                    // A non-100 code with questions already loaded is taken as the end of the
                    // list, so the user is asked whether to start over; with none loaded the empty
                    // state is shown and next is disabled.
                    if (data.size() > 0) { //能够进入数据也是大于0的
                        AlertDialog.Builder dialog = new AlertDialog.Builder(WrongActivity.this);
                        dialog.setMessage("已经到了最后一题，是否从头开始？");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restart order matters: setViews empties data, startAgain makes
                                // getData ask for question 1, and because data is then empty the
                                // new batch is shown without advancing.
                                progress.setText("1/" + total);
                                setViews();
                                startAgain = true;
                                getData();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        });

                        dialog.setCancelable(false);
                        dialog.create().show();
                    }else { //当初始数据为0时
                        pager.setVisibility(View.INVISIBLE);
                        noData.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.INVISIBLE);
                        line.setVisibility(View.INVISIBLE);
                        next.setEnabled(false);
                    }

                }
            }
        };

        HttpMethods.getInstance().getQuestions(subscriber, Utils.getSign(params));
    }

    private void next(){
        pager.setCurrentItem(pager.getCurrentItem()+1,true);
        progress.setText((pager.getCurrentItem() + 1)+"/"+total);
    }

    @OnClick({R.id.next, R.id.removeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                nextBtn();
                break;
            case R.id.removeLayout:
                if (!loading && data.size() > 0) {
                    remove();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves one question forward, or, on the last loaded question, fetches the next batch, whose
     * response then advances the pager.
     */
    public void nextBtn(){
        if(pager.getCurrentItem()+1 == data.size()){
            getData();
        }else {
            next();
        }
    }

    /**
     * Removes the question under the pager from the server's wrong list, then moves on the same
     * way nextBtn does.
     */
    private void remove(){
        loading = true;
        QrongParam params = new QrongParam();
        params.setService("question.error.remove");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The id comes from the question at the pager's current item, so data must hold an entry
        // at that index.
        params.setQuestionId(data.get(pager.getCurrentItem()).getQuestionId()+"");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                Utils.showSnackBar(getApplicationContext(),titleName,"请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // On any other code the server's resultMsg is shown and the pager stays on the
                // same question.
                if (response.resultCode == 100) {
                    Toast.makeText(getApplicationContext(),"移除成功",Toast.LENGTH_SHORT).show();
                    if (pager.getCurrentItem()+1 == data.size()) {
                        getData();
                    } else {
                        next();
                    }
                } else {
                    Utils.showSnackBar(getApplicationContext(),titleName,response.resultMsg);
                }
            }
        };

        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    private void showNoQuestionDialog(){
        NoQuestionDialog dialog = new NoQuestionDialog(this, new NoQuestionDialog.ButtonListener() {
            @Override
            public void button() {
                WrongActivity.this.finish();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
}
