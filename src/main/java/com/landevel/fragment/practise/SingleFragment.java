/*
 * Renders one single-choice or true/false question from the Question in its arguments and grades
 * it on the first tap, then shows the correct letter. Answer statuses are the state shared with
 * the adapter, refreshed after each change: the tapped option becomes 1, a wrong pick 2, and the
 * correct option 1. The pause flag locks the list after grading. A right answer asks the host
 * activity to advance after 300 ms, and a wrong or empty one shows the explanation. When the
 * fragment is destroyed with isRight false, it sends a signed error-mark request for the question.
 */
package com.landevel.fragment.practise;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.practise.AnswerAdapter;
import com.landevel.entity.request.prictise.QrongParam;
import com.landevel.entity.response.practise.Answer;
import com.landevel.entity.response.practise.Question;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.R;
import com.landevel.powernet.practise.CollectActivity;
import com.landevel.powernet.practise.PractiseActivity;
import com.landevel.powernet.practise.WrongActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Subscriber;

public class SingleFragment extends Fragment {
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rightAnswer)
    TextView rightAnswer;
    @BindView(R.id.analyze)
    TextView analyze;
    @BindView(R.id.analyzePic)
    SimpleDraweeView analyzePic;
    @BindView(R.id.analyze2)
    TextView analyze2;
    @BindView(R.id.analyzeLayout)
    LinearLayout analyzeLayout;
    @BindView(R.id.pic)
    SimpleDraweeView pic;

    private AnswerAdapter adapter;
    private List<Answer> answers;
    private Question question;
    /**
     * Set for any question type other than "SINGEL_TRUE", and passed to the adapter as its last
     * argument.
     */
    private Boolean TOF = false;
    private Boolean pause = false;
    private Boolean hasMeasured = false;//防止设置图片多次执行
    /**
     * Starts true; only grading sets it false, and onDestroy reads it to decide whether to report
     * the question.
     */
    private Boolean isRight = true;
    private String rightAnswers = "";

    public static SingleFragment newInstance(Question question) {
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        SingleFragment fragment = new SingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_single, container, false);
        ButterKnife.bind(this, view);
        // Binding above must come first, since setViews and showAnswer use the bound views.
        question = getArguments().getParcelable("question");
        answers = question.getAnswers();
        setViews();
        // Only a PractiseActivity host reveals the answer at creation, either when it asks for all
        // answers or when an option already has status 1.
        if (getActivity() instanceof PractiseActivity) {
            if (((PractiseActivity) getActivity()).isShowAllAnswer() || isFromNext()) {
                showAnswer();
            }
        }
        return view;
    }

    /**
     * True when any option already has status 1; an empty list gives false.
     */
    private Boolean isFromNext() {
        Boolean hasAnswer = false;
        for (Answer answer : answers) {
            if (answer.getStatu() == 1) {
                hasAnswer = true;
                break;
            }
        }
        return hasAnswer;
    }

    private void setViews() {
        // Any type string other than "SINGEL_TRUE" is labelled and handled as a true/false
        // question.
        if (question.getType().equals("SINGEL_TRUE")) {
            type.setText("单选题");
        } else {
            TOF = true;
            type.setText("判断题");
        }

        // Utils.getContent yields the title text at index 0 and an image path at index 1; an empty
        // string means that part is absent.
        final String[] contents = Utils.getContent(question.getQuestionTitle());
        if (contents[0].equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(contents[0]);
        }
        if (!contents[1].equals("")) {
            // The image width comes from linearLayout, measured only at draw time; hasMeasured
            // keeps the load to the first pre-draw pass because the listener stays registered.
            ViewTreeObserver vto = linearLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!hasMeasured) {
                        int width = linearLayout.getMeasuredWidth();
                        pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
                        Utils.setControllerListener(pic, HttpMethods.PIC_URL + contents[1], width);
                        hasMeasured = true;
                    }
                    return true;
                }
            });

        } else {
            pic.setVisibility(View.GONE);
        }


        // A tap both picks and grades: the tapped option gets status 1 and showAnswer runs at
        // once, after which pause blocks further taps.
        adapter = new AnswerAdapter(answers, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (!pause) {
                    int pos = recyclerView.getChildAdapterPosition(view);
                    answers.get(pos).setStatu(1);
                    showAnswer();
                }
            }
        }, getActivity(), TOF);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 24, getResources().getColor(android.R.color.transparent)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * True once a grading found at least one correct option.
     */
    public Boolean hasClickBtn() {
        return !rightAnswers.equals("");
    }

    /**
     * Example: options A to D with C correct and B tapped: A is counted, B becomes 2 and isRight
     * false, C is counted then set to 1 with rightAnswers "C", D is counted, so count is 3 and the
     * explanation shows.
     */
    private void setStatus() {
        rightAnswers = "";
        int size = answers.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (answers.get(i).getStatu() == 1 && !answers.get(i).getTrue()) {
                answers.get(i).setStatu(2);
                isRight = false;
            }
            // Counted before the correct-option branch, so an untapped correct option counts as
            // unpicked.
            if (answers.get(i).getStatu() == 0) {
                count++;
            }
            if (answers.get(i).getTrue()) {
                answers.get(i).setStatu(1);
                if (i == 0) {
                    rightAnswers = rightAnswers + "A";
                } else if (i == 1) {
                    rightAnswers = rightAnswers + "B";
                } else if (i == 2) {
                    rightAnswers = rightAnswers + "C";
                } else if (i == 3) {
                    rightAnswers = rightAnswers + "D";
                } else if (i == 4) {
                    rightAnswers = rightAnswers + "E";
                } else if (i == 5) {
                    rightAnswers = rightAnswers + "F";
                } else if (i == 6) {
                    rightAnswers = rightAnswers + "G";
                }
            }
        }
        // When every option is still 0, nothing was picked and the grading is wrong.
        if (count == size) {
            isRight = false;
        }
        rightAnswer.setVisibility(View.VISIBLE);
        rightAnswer.setText("正确答案: " + rightAnswers);
        // A right result waits 300 ms, then calls nextBtn on whichever of the three activity types
        // hosts the fragment; any other host gets no call.
        if (!isRight) {
            showAnalyze();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof PractiseActivity) {
                        ((PractiseActivity) getActivity()).nextBtn();
                    } else if (getActivity() instanceof CollectActivity) {
                        ((CollectActivity) getActivity()).nextBtn();
                    } else if (getActivity() instanceof WrongActivity) {
                        ((WrongActivity) getActivity()).nextBtn();
                    }
                }
            }, 300);
        }
    }

    /**
     * Utils.getAnalyze yields leading text, an image path and trailing text; each empty part hides
     * its view, and the image is sized to the screen width.
     */
    private void showAnalyze() {
        analyzeLayout.setVisibility(View.VISIBLE);
        String[] contents = Utils.getAnalyze(question.getAnalytics());
        if (contents[0].equals("")) {
            analyze.setVisibility(View.GONE);
        } else {
            analyze.setVisibility(View.VISIBLE);
            analyze.setText(contents[0]);
        }
        if (contents[1].equals("")) {
            analyzePic.setVisibility(View.GONE);
        } else {
            int width = Utils.getScreenWidth(getActivity());
            analyzePic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
            Utils.setControllerListener(analyzePic, HttpMethods.PIC_URL + contents[1], width);
        }
        if (contents[2].equals("")) {
            analyze2.setVisibility(View.GONE);
        } else {
            analyze2.setVisibility(View.VISIBLE);
            analyze2.setText(contents[2]);
        }

    }

    /**
     * The first call locks the list, grades it and refreshes the adapter; any later call while
     * locked only shows the explanation.
     */
    public void showAnswer() {
        if (pause) {
            showAnalyze();
        } else {
            pause = true;
            setStatus();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlocks taps, clears every option to 0 and hides the answer line and explanation; isRight is
     * left as is, so an earlier wrong grading still reports on destroy.
     */
    public void unShowAnswer() {
        pause = false;
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            answers.get(i).setStatu(0);
        }
        adapter.notifyDataSetChanged();
        rightAnswer.setVisibility(View.GONE);
        analyzeLayout.setVisibility(View.GONE);
    }


    /**
     * The error report is sent when the fragment is destroyed rather than when the answer is
     * graded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isRight) {
            sendData();
        }
    }

    private void sendData() {
        // The request carries the service name, the current user's id and token, the question id
        // as a string and an empty answer-id string.
        QrongParam params = new QrongParam();
        params.setService("question.error.mark");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setQuestionId(question.getQuestionId() + "");
        params.setAnswerIds("");


        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                }
            }
        };
        // Utils.getSign turns the params into the signed request that HttpMethods.base sends.
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

}
