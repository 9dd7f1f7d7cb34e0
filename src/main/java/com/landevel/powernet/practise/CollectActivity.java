/*
 * Shows the user's collected questions for one major, one per page in a pager that cannot be
 * swiped, loaded in batches of Constants.CollectSize starting from a given question number. The
 * next button moves forward, or fetches the next batch when the last loaded page is showing. The
 * remove button uncollects the current question and then moves on the same way. count holds how
 * many questions were removed in this pass, so the progress text subtracts them. When the server
 * reports no more questions, the user is offered a restart from the first question; if nothing was
 * ever loaded, an empty state is shown. The loading flag stops next and remove from running while
 * a remove request is pending.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.practise.QuestionAdapter;
import com.landevel.entity.request.prictise.CollectParam;
import com.landevel.entity.request.prictise.CollectQuesParam;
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

@SuppressWarnings("ALL")
public class CollectActivity extends BaseActivity {
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.pager)
    NonSwipeableViewPager pager;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.removeLayout)
    LinearLayout removeLayout;
    @BindView(R.id.noData)
    TextView noData;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.line)
    View line;

    private ProgressDialog dialog;
    private QuestionAdapter adapter;
    private List<Question> data;
    /**
     * Number of collected questions when this pass began: the server's totalCount plus the count
     * removed since.
     */
    private int total;
    /**
     * Read from the launching intent, with 0 when the extra is absent.
     */
    private int majorId;
    /**
     * Forces the next request to start from question 1; it is cleared after a successful response.
     */
    private Boolean startAgain = false;
    private Intent intent;
    /**
     * Removed questions in this pass, subtracted from both the position and the total, so index 4
     * with 2 removed and a total of 10 shows 3/8.
     */
    private int count = 0;
    /**
     * True while a remove request is pending.
     */
    private Boolean loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);

        intent = getIntent();
        majorId = intent.getIntExtra("majorId", 0);

        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("我的收藏");

        data = new ArrayList<>();
        // The adapter shares the data list, so appending and then notifying adds pages.
        adapter = new QuestionAdapter(getSupportFragmentManager(), data);
        pager.setAdapter(adapter);
    }

    private void getData() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在获取题目...");
            dialog.setCancelable(false);
        }
        dialog.show();

        CollectQuesParam params = new CollectQuesParam();
        params.setService("question.collect.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setMajorId("" + majorId);
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        if (startAgain) {
            params.setQuestionNo("1");
        } else {
            if (data.size() == 0) {//没有题库时
                params.setQuestionNo("1");
            } else {
                // The next batch starts after the last loaded question, so if the last loaded
                // questionNo is 20, the request asks for 21.
                params.setQuestionNo("" + (data.get(data.size() - 1).getQuestionNo() + 1));
            }
        }
        params.setRangeSize("" + Constants.CollectSize);

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                // Checked before appending: when a batch is added to a non-empty list (next was
                // pressed on the last page), the pager moves to the first new question, while the
                // first load stays on item 0.
                Boolean flag = (data.size() > 0);
                if (response.resultCode == 100) {
                    startAgain = false;
                    PractiseQuesRes practiseQuesRes = (PractiseQuesRes) response.resultData;
                    total = Integer.valueOf(practiseQuesRes.getTotalCount()) + count;
                    // This progress text uses the raw pager index and does not subtract count.
                    progress.setText((pager.getCurrentItem() + 1) + "/" + total);
                    data.addAll(practiseQuesRes.getQuestions());
                    adapter.notifyDataSetChanged();
                    if (flag) {
                        next();
                    }
                } else {
                    // A non-success code with questions already loaded means the end was reached.
                    if (data.size() > 0) {//遍历结束
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CollectActivity.this);
                        dialog.setMessage("已经到了最后一题，是否从头开始？");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On restart, count is reset and setViews replaces the list and
                                // adapter, so earlier pages are dropped; startAgain makes the
                                // request ask for question 1.
                                count = 0;
                                progress.setText("1/" + total);
                                setViews();
                                startAgain = true;
                                getData();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                    } else {
                        // A non-success code on an empty list hides the pager and bottom bar,
                        // shows the empty text and disables next.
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

    private void next() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        // Worked example: moving from index 2 to 3 with count 1 and total 10 shows 3/9.
        progress.setText((pager.getCurrentItem() - count + 1) + "/" + (total - count));
    }

    /**
     * Increments count before moving; the argument only selects this overload, so moving from
     * index 3 with count 0 and total 10 ends on index 4 and shows 4/9.
     */
    private void next(Boolean flag) {
        count++;
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        progress.setText((pager.getCurrentItem() - count + 1) + "/" + (total - count));
    }

    @OnClick({R.id.next, R.id.removeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                nextBtn();
                break;
            case R.id.removeLayout:
                // Remove taps are ignored while a previous remove is still pending, or when no
                // question was loaded.
                if (!loading && data.size() > 0) {
                    remove();
                }
                break;
        }
    }

    public void nextBtn() {
        if (!loading) {
            // On the last loaded page this fetches the next batch, and the response then advances
            // the pager through the flag in onNext.
            if (pager.getCurrentItem() + 1 == data.size()) {
                getData();
            } else {
                next();
            }
        }
    }

    private void remove() {
        // Set before the request and cleared in onCompleted or onError.
        loading = true;
        CollectParam params = new CollectParam();
        params.setService("question.collect.test");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The current pager item's questionId is sent with type "2".
        params.setQuestionId("" + data.get(pager.getCurrentItem()).getQuestionId());
        params.setType("2");

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    Toast.makeText(getApplicationContext(), "移除成功", Toast.LENGTH_SHORT).show();
                    // The removed question stays in data; the pager just moves past it, and the
                    // same end-of-list check as nextBtn applies. Either way the removal is counted.
                    if (pager.getCurrentItem() + 1 == data.size()) {
                        count++;
                        getData();
                    } else {
                        next(true);
                    }
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };

        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    /**
     * Shows a dialog whose button closes this screen.
     */
    private void showNoQuestionDialog() {
        NoQuestionDialog dialog = new NoQuestionDialog(this, new NoQuestionDialog.ButtonListener() {
            @Override
            public void button() {
                finish();
            }
        });
        // The window feature has to be requested before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

}
