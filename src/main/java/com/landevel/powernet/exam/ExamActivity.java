/*
 * Runs a timed exam. Questions are fetched from the server in pages of Constants.ExamSize and
 * shown one per page in a pager that can't be swiped, while answers handed in through getAnswer
 * are collected. The first successful fetch starts a one-second Timer. Its task posts the
 * remaining seconds to a main-thread Handler, which updates the countdown and forces the submit
 * dialog at zero. next() chooses between submitting, fetching the next page and advancing.
 * sendAnswer posts every collected answer as JSON and, on success, passes the score, the wrong
 * questions, the unanswered count and the time used to ExamResultActivity.
 */
package com.landevel.powernet.exam;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.exam.ExamAdapter;
import com.landevel.entity.request.exam.ExamParam;
import com.landevel.entity.request.exam.SendAnswerParam;
import com.landevel.entity.request.exam.SendExamParam;
import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.entity.response.exam.ExamResponse;
import com.landevel.entity.response.exam.SendAnswerResponse;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.Constants;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.dialog.QuiteExamDialog;
import com.landevel.view.dialog.SendExamDialog;
import com.landevel.view.viewpager.NonSwipeableViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class ExamActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.pager)
    NonSwipeableViewPager pager;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.submitLayout)
    LinearLayout submitLayout;
    //存放题目列表
    private List<ExamQuestion> data;
    /**
     * getData appends to data and then calls notifyDataSetChanged on this adapter so the new pages
     * appear.
     */
    private ExamAdapter adapter;
    private Intent intent;
    private int examId;
    /**
     * Holds seconds remaining after onCreate, and the timer task counts it down once per tick.
     */
    private int examTime;
    private int examType;
    /**
     * Server's totalCount; stays 0 until the first fetch succeeds, and next() and the undone count
     * both depend on it.
     */
    private int total;//题目总数
    private ProgressDialog dialog;
    private Timer timer;
    /**
     * Seconds elapsed, counted on the timer thread and formatted by getTimeUse when answers are
     * sent.
     */
    private int useSec = 0;
    /**
     * Set once the countdown hits zero; it changes the submit dialog's message and lets its left
     * button close the exam.
     */
    private Boolean isEnd = false;
    private List<SendExamParam> answers; //提交答案集合
    /**
     * Filled only by the two-argument getAnswer.
     */
    private ArrayList<ExamQuestion> wrongQuestions;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the remaining-second value posted before the decrement, so with examTime
            // 60 the first tick shows "1:00" and the tick posting 0 ends the exam.
            if (msg.what <= 0) {
                time.setText("0");
                // Cancelling stops later ticks, so the submit dialog is not opened again every
                // second.
                timer.cancel(); //停止计时
                isEnd = true;
                sendDialog(); //倒计时结束 提交试卷
            } else {
                time.setText(getTime(msg.what));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        answers = new ArrayList<>();
        wrongQuestions = new ArrayList<>();
        timer = new Timer();
        intent = getIntent();
        examId = intent.getIntExtra("examId", 0);
        examTime = intent.getIntExtra("examTime", 0);
        // For example, 30 minutes becomes 1800 seconds.
        examTime = examTime * 60; //考试总时间 分钟化为秒
        examType = intent.getIntExtra("examType", 0);
        if (examType == 1) {
            titleName.setText("章节考试");
        } else {
            titleName.setText("在线模考");
        }
        // Must run before getData, which reads data.size() to choose the starting question number.
        setViews();
        getData();
    }

    private void setViews() {
        data = new ArrayList<>();
        adapter = new ExamAdapter(getSupportFragmentManager(), data);
        pager.setAdapter(adapter);
    }

    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取题目...");
        dialog.setCancelable(false);
        dialog.show();

        ExamParam params = new ExamParam();
        params.setService("exam.data.question");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setExamId(examId + "");
        // The first request starts at question 1; later ones start after the last loaded question,
        // so a last number of 10 requests from "11".
        if (data.size() == 0) {
            params.setQuestionNo("1"); //首次传题号为1
        } else {
            params.setQuestionNo("" + (data.get(data.size() - 1).getQuestionNo() + 1)); //每次传最后一个的题号加1
        }

        params.setRangeSize(Constants.ExamSize + "");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "获取题目失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                // Taken before addAll, so it records whether this response is the first page.
                Boolean flag = data.size() > 0 ? true : false; //是否不是第一次进来
                if (response.resultCode == 100) {
                    ExamResponse examResponse = (ExamResponse) response.resultData;
                    total = Integer.valueOf(examResponse.getTotalCount());
                    // On the first load the current item is 0, giving "1/total".
                    progress.setText((pager.getCurrentItem() + 1) + "/" + total);
                    data.addAll(examResponse.getQuestions());
                    adapter.notifyDataSetChanged();
                    // Later loads come from next() on the last loaded page, so the pager steps
                    // onto the first newly appended question.
                    if (flag) { // 不是最后一页 往下翻
                        nextPage();
                    } else {
                        // The countdown starts only once the first page has arrived; if that load
                        // fails the timer never starts.
                        timerStart(); //首次获取数据 启动计时
                    }
                } else {
                    if (flag) { //不是第一次进来 说明没有下一页了
                        Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                    } else { //是第一次进来 没有获取到数据
                        Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                    }
                }
            }
        };
        HttpMethods.getInstance().getExamQuestions(subscriber, Utils.getSign(params));
    }

    public void next() {
        // The total check comes first, so the final question submits rather than fetching. With
        // total 20 and index 19 the submit dialog opens; with index 9 of 10 loaded, a new page is
        // fetched and its onNext advances.
        if (pager.getCurrentItem() + 1 == total) { //最后一题
            sendDialog();
        } else if (pager.getCurrentItem() + 1 == data.size()) { //是数据的最后一页 获取下一页数据
            getData();
        } else { //往下翻
            nextPage();
        }
    }

    private void nextPage() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        progress.setText((pager.getCurrentItem() + 1) + "/" + total);
    }

    @OnClick(R.id.submit)
    public void onClick() {
        sendDialog();
    }

    public void timerStart() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posts the current value and then decrements it, at a delay of 0 and then every
                // 1000 ms on the Timer thread; the Handler does the view work on the main thread.
                handler.sendEmptyMessage(examTime--);
                useSec = useSec + 1;
            }
        }, 0, 1000);
    }

    /**
     * Shared scratch fields reused by getTime and getTimeUse.
     */
    String tmp = "";
    String secc = "";

    /**
     * 转换字符串时间
     */
    private String getTime(int second) {
        tmp = "";
        int minute = second / 60;
        if (minute > 0) {
            tmp = minute + ":";
        }
        int sec = second % 60;
        if (sec < 10) {
            secc = "0" + sec;
        } else {
            secc = "" + sec;
        }
        tmp += secc;
        return tmp;
    }

    /**
     * 考试用时时间
     */
    private String getTimeUse() {
        int minute = useSec / 60;
        String tmp;
        if (minute > 0) {
            tmp = minute + ":";
        } else {
            tmp = "00:";
        }
        int sec = useSec % 60;
        if (sec < 10) {
            secc = "0" + sec;
        } else {
            secc = "" + sec;
        }
        tmp += secc;
        return tmp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from posting to the handler after the activity is destroyed.
        timer.cancel();
    }

    public void getAnswer(SendExamParam sendExamParam) {
        answers.add(sendExamParam);
    }

    /**
     * Same as the one-argument form, but also records the question so the result screen can list
     * it.
     */
    public void getAnswer(SendExamParam sendExamParam, ExamQuestion question) {
        answers.add(sendExamParam);
        wrongQuestions.add(question);
    }

    private void sendDialog() {
        String tmp;
        if (isEnd) {
            tmp = "时间到了请交卷";
        } else {
            tmp = "确定交卷？";
        }

        final SendExamDialog dialog = new SendExamDialog(ExamActivity.this, tmp, new SendExamDialog.ChooseListener() {
            @Override
            public void left() {
                // While time remains this callback does nothing here; after time is up, declining
                // to submit closes the exam.
                if (isEnd) {
                    finish();
                }
            }

            @Override
            public void right() {
                sendAnswer();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void sendAnswer() {
        // Reassigns the shared dialog field, which this request's callbacks then dismiss.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交答案...");
        dialog.setCancelable(false);
        dialog.show();

        SendAnswerParam params = new SendAnswerParam();
        params.setService("exam.data.update");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setType("2");
        params.setExamId(examId + "");
        Gson gson = new Gson();
        // The whole answers list is sent as one JSON array.
        params.setJsonData(gson.toJson(answers));

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "提交答案失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                if (response.resultCode == 100) {
                    SendAnswerResponse sendAnswerResponse = (SendAnswerResponse) response.resultData;
                    Intent intent = new Intent(ExamActivity.this, ExamResultActivity.class);
                    intent.putExtra("sendAnswerResponse", sendAnswerResponse);
                    intent.putParcelableArrayListExtra("wrongQuestions", wrongQuestions);
                    intent.putExtra("wrongCount", wrongQuestions.size());
                    // For example, total 50 with 45 answers gives 5 undone.
                    intent.putExtra("undoCount", total - answers.size());
                    intent.putExtra("timeUse", getTimeUse());
                    startActivity(intent);
                    // Finishing means back from the result screen does not return to the exam.
                    finish();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().sendExamAnswers(subscriber, Utils.getSign(params));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press, not auto-repeats; returning true keeps the back key from
        // closing the exam directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { //确定按下退出键
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        back();
    }

    private void back() {
        QuiteExamDialog dialog = new QuiteExamDialog(this, new QuiteExamDialog.ChooseListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {
                // Quitting closes the exam without submitting any answers.
                finish();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
}
