/*
 * Shows one single-choice or true/false exam question, where picking an option clears every other
 * pick, then grades and submits the choice to the hosting ExamActivity. setViews sets the type
 * label from the question type, builds the title, optional image and option list, and tells the
 * adapter through TOF which kind it is. The button runs showAnswer: it locks input through pause,
 * sets isRight, sends a SendExamParam holding the picked answer id, and after 500 ms asks the
 * activity to advance. getActivity() is cast to ExamActivity, so the fragment only works inside
 * one.
 */
package com.landevel.fragment.exam;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.network.HttpMethods;
import com.landevel.adapter.practise.AnswerAdapter;
import com.landevel.entity.request.exam.SendExamParam;
import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.entity.response.practise.Answer;
import com.landevel.entity.response.practise.Question;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;
import com.landevel.powernet.exam.ExamActivity;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExamSingleFragment extends Fragment {

    private List<Answer> answers;
    private AnswerAdapter adapter;
    private ExamQuestion question;
    private Boolean hasMeasured = false;
    /**
     * True for every type other than "SINGEL_TRUE"; it is passed to AnswerAdapter as its last
     * argument.
     */
    private Boolean TOF = false;
    private SendExamParam sendExamParam;
    /**
     * Set by showAnswer and never reset here, so input stays locked after the first submit.
     */
    private Boolean pause = false;
    /**
     * Only getIsRight changes it, and only to false; sendAnswer uses it to choose the getAnswer
     * overload.
     */
    private Boolean isRight = true;

    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pic)
    SimpleDraweeView pic;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.button)
    TextView button;

    /**
     * Stores the question under "question" for onCreateView to read back after any recreation.
     */
    public static ExamSingleFragment newInstance(Question question) {
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        ExamSingleFragment fragment = new ExamSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_single, container, false);
        ButterKnife.bind(this, view);
        question = getArguments().getParcelable("question");
        answers = question.getAnswers();
        setViews();
        return view;
    }

    private void setViews() {
        // Any type string other than "SINGEL_TRUE" is treated as a true/false question.
        if (question.getType().equals("SINGEL_TRUE")) {
            type.setText("单选题");
        } else {
            TOF = true;
            type.setText("判断题");
        }
        // contents[0] is the title text; a non-empty contents[1] is an image path appended to
        // PIC_URL.
        final String[] contents = Utils.getContent(question.getQuestionTitle());
        title.setText(contents[0]);

        if (!contents[1].equals("")) {
            // Each new view loads its title image; the fragment may outlive an earlier view.
            hasMeasured = false;
            final ViewTreeObserver vto = title.getViewTreeObserver();
            // Waits for layout so the measured title width can size the image. hasMeasured stops
            // repeat loads, and returning true lets drawing proceed.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!hasMeasured) {
                        int width = title.getMeasuredWidth();
                        pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
                        Utils.setControllerListener(pic, HttpMethods.PIC_URL + contents[1],
                                width);
                        hasMeasured = true;
                    }
                    return true;
                }
            });
        } else {
            pic.setVisibility(View.GONE);
        }

        adapter = new AnswerAdapter(answers, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (!pause) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    // Only an unpicked row reacts: every option is cleared and then this one is
                    // set, so at most one statu is 1. Tapping the picked row changes nothing.
                    if (answers.get(position).getStatu() == 0) {
                        for (Answer answer : answers) {
                            answer.setStatu(0);
                        }
                        answers.get(position).setStatu(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, getActivity(), TOF);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 24,
                getResources().getColor(android.R.color.transparent)));
        recyclerView.setAdapter(adapter);

    }

    @OnClick({R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                if (!pause) {
                    showAnswer();
                }
                break;
        }
    }

    private void showAnswer() {
        // Locking comes first so no tap or click slips in while the answer is graded and sent.
        pause = true;
        // Must precede sendAnswer, which branches on isRight.
        getIsRight();
        sendAnswer();
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The page may have left its activity by now: the exam quit or the screen turned.
                if (getActivity() != null) {
                    ((ExamActivity)getActivity()).next();
                }
            }
        }, 500);
    }

    private void sendAnswer(){
        sendExamParam = new SendExamParam();
        int count = 0;
        // At most one option is picked, so at most one id is written. For example, a pick with id
        // 12 gives "12".
        for (Answer answer : answers){
            if (answer.getStatu() == 1){
                sendExamParam.setAnswerIds(""+answer.getAnswerId());
                count++;
            }
        }
        if (count == 0){
            sendExamParam.setAnswerIds("");
        }
        sendExamParam.setExamExtId(question.getExamExtId());
        sendExamParam.setQuestionId(question.getQuestionId());
        // A wrong answer passes the question to the activity along with the parameters.
        if (isRight){
            ((ExamActivity)getActivity()).getAnswer(sendExamParam);
        } else {
            ((ExamActivity)getActivity()).getAnswer(sendExamParam, question);
        }
    }

    /**
     * The answer is wrong if the picked option is false or if nothing is picked. Example: a false
     * option picked among three gives unselected 2 of 3 and sets isRight false through the pick
     * check.
     */
    private void getIsRight() {
        int size = answers.size();
        int unselected = 0;
        for (int i = 0; i < size; i++) {
            if (answers.get(i).getStatu() == 1) {
                if (answers.get(i).getTrue() == false) {
                    isRight = false;
                }
            }
            if (answers.get(i).getStatu() == 0){
                unselected++;
            }
        }
        if (unselected == size){
            isRight = false;
        }
    }
}
