/*
 * Runs a paged practice session over one question bank, named by majorId, loading questions from
 * the server in batches and showing each one as a page in a ViewPager. getData fetches a batch
 * before or after the question numbers already held in data. Its callback, the page listener and
 * next keep the progress label, the answer icon and the collect icon matched to the current page.
 * The answer toggles reach the current page, and for show-all also the following page, through
 * fragments taken from the adapter. collect flips the current question's saved state on the
 * server, and leaving a bought bank first uploads the current question number, finishing only
 * after that succeeds.
 */
package com.landevel.powernet.practise;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.practise.QuestionAdapter;
import com.landevel.entity.request.prictise.CollectParam;
import com.landevel.entity.request.prictise.PractiseParam;
import com.landevel.entity.request.prictise.ProgressParam;
import com.landevel.entity.response.practise.PractiseQuesRes;
import com.landevel.entity.response.practise.Question;
import com.landevel.fragment.practise.MultiFragment;
import com.landevel.fragment.practise.SingleFragment;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.Constants;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PractiseActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.answerImg)
    ImageView answerImg;
    @BindView(R.id.allAnswerImg)
    ImageView allAnswerImg;
    @BindView(R.id.collectImg)
    ImageView collectImg;
    @BindView(R.id.next)
    TextView next;

    @BindView(R.id.allAnswerLayout)
    LinearLayout allAnswerLayout;
    @BindView(R.id.answerLayout)
    LinearLayout answerLayout;
    @BindView(R.id.collectLayout)
    LinearLayout collectLayout;

    private QuestionAdapter adapter;
    private Intent intent;
    /**
     * historyNo is the question number the first batch starts at; onCreate treats 0 as question 1,
     * and a restart from the beginning sets it back to 1.
     */
    private int majorId, total, historyNo;
    private String name;
    private Boolean isBuy;
    /**
     * Shared with the adapter and kept in question-number order: forward batches are appended and
     * backward batches are inserted at index 0.
     */
    private List<Question> data;
    private ProgressDialog dialog;
    /**
     * hasCollect mirrors the collected flag of the question on screen. first makes the first call
     * to next keep the progress text set in onCreate.
     */
    private Boolean hasCollect = false, first = true;
    private int lastValue = 0;
    private Boolean startAgain = false;//是否是从头开始做题
    /**
     * Read from the intent and handed back unchanged in the result extras.
     */
    private int pos;

    private Boolean showAllAnswer = false;//是否直接显示答案
    private Boolean showAnswer = false;
    /**
     * True while a collect request is in flight; the collect button and nextBtn do nothing until
     * the request completes or fails.
     */
    private Boolean collectLoading = false;
    Boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise);
        ButterKnife.bind(this);
        intent = getIntent();
        majorId = intent.getIntExtra("majorId", 0);
        total = intent.getIntExtra("total", 0);
        historyNo = intent.getIntExtra("historyNo", 0);
        name = intent.getStringExtra("name");
        isBuy = intent.getBooleanExtra("isBuy", false);
        // The default is the field's own initial value of 0.
        pos = intent.getIntExtra("pos", pos);
        if (historyNo == 0) {
            historyNo++;
        }
        // Shows the starting number before any question has loaded, e.g. "1/120" when no history
        // was passed.
        progress.setText(historyNo + "/" + total);
        setViews();
        startAgain = false;
        getData(true);
    }

    /**
     * Also called again when the user restarts from the first question: it replaces data with an
     * empty list and builds a new adapter, so nothing from the old run stays in the pager.
     */
    private void setViews() {
        titleName.setText(name);
        data = new ArrayList<Question>();
        adapter = new QuestionAdapter(getSupportFragmentManager(), data);
        pager.setAdapter(adapter);
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 holds the earliest loaded question. If its number is above 1, the
                // previous batch is requested; otherwise it is question 1, shown as any other page.
                if (position == 0) {
                    if (data.get(0).getQuestionNo() > 1) {
                        getData(false);
                    } else {
                        next(true);
                    }
                } else {
                    // The pager has already moved here, so next(true) only refreshes the label and
                    // icons without changing the page.
                    next(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * isMore true asks for the batch after the last held question (rangeType "1"); false asks for
     * the batch before the first (rangeType "-1"). For example, with questions 11 to 20 loaded, a
     * forward call requests from 21 and a backward call from 10. Each call shows the shared
     * blocking dialog until the response arrives.
     */
    private void getData(Boolean isMore) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在获取题目...");
            dialog.setCancelable(false);
        }
        dialog.show();
        PractiseParam params = new PractiseParam();
        params.setService("question.test.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setMajorId(majorId + "");
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        if (isMore) {
            params.setRangeType("1");
        } else {
            params.setRangeType("-1");
        }
        // A restart ignores what is held in data and always starts the range from question 1.
        if (startAgain) {
            params.setQuestionNo("1");
            historyNo = 1;
        } else {
            if (data.size() == 0) {//第一次获取题目
                params.setQuestionNo(historyNo + "");
            } else {//后续获取
                if (isMore) {//往后取
                    params.setQuestionNo((data.get(data.size() - 1).getQuestionNo() + 1) + "");
                } else {//往前取
                    params.setQuestionNo((data.get(0).getQuestionNo() - 1) + "");
                }
            }
        }

        params.setRangeSize(Constants.PractiseSize + "");
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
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
                if (response.resultCode == 100) {
                    startAgain = false;
                    // Captured before the new batch is added, so it tells the first load apart
                    // from later ones.
                    Boolean flag = data.size() > 0;//是否已经取过题了
                    PractiseQuesRes quesRes = (PractiseQuesRes) response.resultData;
                    if (isMore) {
                        data.addAll(quesRes.getQuestions());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter is rebuilt after inserting at the front. The current item is
                        // then set to the batch size so the same question stays on screen: if
                        // question 11 was at index 0 and ten questions arrive, it is now at index
                        // 10.
                        data.addAll(0, quesRes.getQuestions());
                        adapter = new QuestionAdapter(getSupportFragmentManager(), data);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(quesRes.getQuestions().size());
                    }
                    if (isMore) {//向下
                        // On a later forward load, the user had pressed next on the last page, so
                        // the pager moves on to the first new question.
                        if (flag) {
                            next(false);
                        } else {
                            hasCollect = data.get(0).getIsCollect();
                            setCollectImg();
                            // On the first load, starting past question 1 also fetches the batch
                            // before it, so the user can swipe back to earlier questions.
                            if (data.get(0).getQuestionNo() > 1) {
                                getData(false);
                            }
                        }
                    } else {//向上
                        answerImg.setImageResource(R.mipmap.ic_practise_unshow_answer);
                        showAnswer = false;
                        hasCollect = data.get(pager.getCurrentItem()).getIsCollect();
                        setCollectImg();
                    }
                } else {
                    // Any result code other than 100 on a forward load is taken to mean that no
                    // questions are left after the last one. A failed backward load leaves the
                    // view as it is.
                    if (isMore) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(PractiseActivity.this);
                        dialog.setMessage("已经到了最后一题，是否从头开始练习？");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progress.setText("1" + "/" + total);
                                // Confirming empties the list and adapter, then loads from
                                // question 1 with startAgain set; startAgain is cleared again once
                                // a load succeeds.
                                setViews();
                                startAgain = true;
                                getData(true);
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestions(subscriber, Utils.getSign(params));
    }

    @OnClick({R.id.next, R.id.allAnswerLayout, R.id.answerLayout, R.id.collectLayout})
    public void onClick(View view) {
        // With no question loaded (the first load failed) there is nothing to act on.
        if (data.size() == 0) {
            return;
        }
        switch (view.getId()) {
            case R.id.next:
                nextBtn();
                break;
            case R.id.allAnswerLayout:
                // showAllAnswer still holds the state before this click. When switching it off,
                // the current answer is hidden only if the single-page answer toggle is not also
                // on.
                if (showAllAnswer) {//显示答案
                    allAnswerImg.setImageResource(R.mipmap.ic_practise_unshow_allanswer);
                    if (!showAnswer) {
                        unShowAnswer();
                    }
                } else {
                    allAnswerImg.setImageResource(R.mipmap.ic_practise_show_allanswer);
                    showAnswer();
                }
                // The page after the current one is usually already built by the pager, so it is
                // switched too; this makes the next question appear in the same mode.
                if (pager.getCurrentItem() + 1 < data.size()) {
                    if (showAllAnswer) {
                        unShowNextAnswer();
                    } else {
                        showNextAnswer();
                    }
                }
                showAllAnswer = !showAllAnswer;
                break;
            case R.id.answerLayout:

                // Acts on the current page only. Hiding is skipped while show-all is on, because
                // show-all must keep the answer visible.
                if (showAnswer) {
                    answerImg.setImageResource(R.mipmap.ic_practise_unshow_answer);
                    if (!showAllAnswer) {
                        unShowAnswer();
                    }
                } else {
                    answerImg.setImageResource(R.mipmap.ic_practise_show_answer);
                    showAnswer();
                }
                showAnswer = !showAnswer;
                break;
            case R.id.collectLayout:
                if (!collectLoading) {
                    collect();
                }
                break;
        }
    }


    /**
     * On the last loaded page, a bought bank loads the next batch, and its callback then advances
     * the pager; an unbought bank stops here with a toast. Pressing is ignored while a collect
     * request is pending.
     */
    public void nextBtn() {
        if (!collectLoading) {
            if (pager.getCurrentItem() + 1 == data.size()) {//是否最后一题
                if (isBuy) {
                    startAgain = false;
                    getData(true);
                } else {
                    Toast.makeText(getApplicationContext(), "您尚未购买该题库，不能继续练习", Toast.LENGTH_LONG).show();
                }
            } else {
                next(false);
            }
        }
    }


    /**
     * flag false moves the pager one page forward itself; flag true means the page was already
     * changed by a swipe. Either way, the label, answer icon and collect icon are then read from
     * the page now shown.
     */
    private void next(Boolean flag) {
        if (!flag) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
        if (!first) {
            progress.setText(data.get(pager.getCurrentItem()).getQuestionNo() + "/" + total);
        } else {
            first = false;
        }
        answerImg.setImageResource(R.mipmap.ic_practise_unshow_answer);
        showAnswer = false;
        // The collect icon follows the isCollect flag of the shown question.
        hasCollect = data.get(pager.getCurrentItem()).getIsCollect();
        setCollectImg();
    }

    private void showAnswer() {
        // Any fragment that is not a SingleFragment is cast to MultiFragment, so the adapter must
        // build only these two kinds.
        Fragment fragment = adapter.getFragment(pager.getCurrentItem());
        if (fragment instanceof SingleFragment) {
            ((SingleFragment) fragment).showAnswer();
        } else {
            ((MultiFragment) fragment).showAnswer();
        }
    }

    private void unShowAnswer() {
        Fragment fragment = adapter.getFragment(pager.getCurrentItem());
        if (fragment instanceof SingleFragment) {
            ((SingleFragment) fragment).unShowAnswer();
        } else {
            ((MultiFragment) fragment).unShowAnswer();
        }
    }

    private void showNextAnswer() {
        // Uses the index after the current one; the caller checks first that this index exists in
        // data.
        Fragment fragment = adapter.getFragment(pager.getCurrentItem() + 1);
        if (fragment instanceof SingleFragment) {
            ((SingleFragment) fragment).showAnswer();
        } else {
            ((MultiFragment) fragment).showAnswer();
        }
    }

    private void unShowNextAnswer() {
        Fragment fragment = adapter.getFragment(pager.getCurrentItem() + 1);
        if (fragment instanceof SingleFragment) {
            ((SingleFragment) fragment).unShowAnswer();
        } else {
            ((MultiFragment) fragment).unShowAnswer();
        }
    }

    /**
     * Reports whether the show-all toggle is currently on.
     */
    public Boolean isShowAllAnswer() {
        return showAllAnswer;
    }

    /**
     * Sends type "2" when the question is already collected and "1" when it is not. The local
     * state and icon flip only when the server answers with code 100, so a failed request leaves
     * the icon matching the last confirmed state.
     */
    private void collect() {
        collectLoading = true;
        CollectParam params = new CollectParam();
        params.setService("question.collect.test");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setQuestionId(data.get(pager.getCurrentItem()).getQuestionId() + "");
        if (hasCollect) {// 收藏状态
            params.setType("2");
        } else {
            params.setType("1");
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The busy flag is cleared here and in onError, not in onNext, so it stays set
                // until the whole request finishes.
                collectLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                collectLoading = false;
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    hasCollect = !hasCollect;
                    setCollectImg();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    private void setCollectImg() {
        if (hasCollect) {
            collectImg.setImageResource(R.mipmap.ic_practise_collected);
        } else {
            collectImg.setImageResource(R.mipmap.ic_practise_uncollect);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back(View view) {
        back();
    }

    /**
     * For a bought bank, closing waits on the progress upload and happens in its success callback;
     * for an unbought bank, or when no question was loaded, the screen closes at once with no result
     * set.
     */
    private void back() {
        if (isBuy && data.size() > 0) {
            sendProgress();
        } else {
            finish();
        }
    }

    private ProgressDialog progressDialog;

    private void sendProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在上传进度");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        ProgressParam params = new ProgressParam();
        params.setService("synchronize.history.question");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setParentId(majorId);
        // The number of the question now on screen is what gets saved as progress; back sends it
        // only when at least one question is loaded.
        params.setSynParam(data.get(pager.getCurrentItem()).getQuestionNo());
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                progressDialog.dismiss();
                if (response.resultCode == 100) {
                    // Result code 0 is the platform's RESULT_CANCELED value, so the saved question
                    // number and pos travel only in the extras. On failure the screen stays open
                    // so the user can try leaving again.
                    setResult(RESULT_CANCELED, new Intent().putExtra("progress", data.get(pager.getCurrentItem()).getQuestionNo()).putExtra("pos", pos));
                    finish();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }
}
