/*
 * Shows one multiple-choice exam question, lets the user toggle any number of options, then grades
 * the choice and hands it to the hosting ExamActivity. onCreateView reads the question from the
 * fragment arguments, and setViews fills the title, the optional image and the option list, where
 * each tap flips an option's statu between 0 and 1. The button runs showAnswer, which sets pause
 * so later taps and clicks do nothing, computes isRight, builds a SendExamParam for the activity
 * and, after 500 ms, asks the activity for the next question. The host must be an ExamActivity,
 * because getActivity() is cast to that type.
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
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;
import com.landevel.powernet.exam.ExamActivity;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExamMutiFragment extends Fragment {

    private List<Answer> answers;
    private AnswerAdapter adapter;
    private ExamQuestion question;
    /**
     * Guards the pre-draw listener so the title image is requested once per view, not on every
     * frame.
     */
    private Boolean hasMeasured = false;
    private SendExamParam sendExamParam;
    /**
     * Set by showAnswer and never cleared in this class, so one answer per fragment instance.
     */
    private Boolean pause = false;
    /**
     * Starts true, and getIsRight only ever sets it to false; sendAnswer reads it to pick which
     * getAnswer overload to call.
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
     * The question goes into the arguments under "question", so it survives fragment recreation;
     * onCreateView reads it back under the same key.
     */
    public static ExamMutiFragment newInstance(ExamQuestion question) {
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        ExamMutiFragment fragment = new ExamMutiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_muti, container, false);
        ButterKnife.bind(this, view);
        question = getArguments().getParcelable("question");
        answers = question.getAnswers();
        setViews();
        return view;
    }

    private void setViews() {
        type.setText("多选题");
        // contents[0] is the title text, and contents[1] is an image path appended to PIC_URL; an
        // empty path means the question has no image.
        final String[] contents = Utils.getContent(question.getQuestionTitle());
        title.setText(contents[0]);

        if (!contents[1].equals("")) {
            // Each new view loads its title image; the fragment may outlive an earlier view.
            hasMeasured = false;
            final ViewTreeObserver vto = title.getViewTreeObserver();
            // Runs only once layout is done, so getMeasuredWidth returns the real title width used
            // to size the image. Returning true lets every draw go ahead.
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
                    // Maps the tapped row back to its answer; the toggle makes multiple selections
                    // possible.
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (answers.get(position).getStatu() == 0) {
                        answers.get(position).setStatu(1);
                    } else {
                        answers.get(position).setStatu(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, getActivity(), false);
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

    public void showAnswer() {
        // pause is set first, so a tap or click landing during grading or the delay is ignored.
        pause = true;
        // Must run before sendAnswer, which reads isRight to choose the call.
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
        String ids = "";
        // Joins the selected ids with commas. For example, selected ids 3 and 7 give "3,7," and
        // the trim below leaves "3,7"; no selection leaves "".
        for (Answer answer : answers){
            if (answer.getStatu() == 1){
                ids = ids + answer.getAnswerId() + ",";
                count++;
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (count == 0){
            sendExamParam.setAnswerIds("");
        }
        sendExamParam.setAnswerIds(ids);
        sendExamParam.setExamExtId(question.getExamExtId());
        sendExamParam.setQuestionId(question.getQuestionId());
        // A correct answer sends only the parameters; a wrong one also passes the question to the
        // activity.
        if (isRight){
            ((ExamActivity)getActivity()).getAnswer(sendExamParam);
        } else {
            ((ExamActivity)getActivity()).getAnswer(sendExamParam, question);
        }
    }

    /**
     * The answer is wrong if any picked option is false, if nothing is picked, or if the number
     * picked differs from the number of true options. Example: options true, true, false with only
     * the first picked has no false pick, but 1 picked against 2 true makes it wrong.
     */
    private void getIsRight() {
        int size = answers.size();
        int unselected = 0;
        int trueCount = 0;
        for (int i = 0; i < size; i++) {
            if (answers.get(i).getStatu() == 1) {
                if (answers.get(i).getTrue() == false) {
                    isRight = false;
                }
            }
            if (answers.get(i).getStatu() == 0){
                unselected++;
            }
            if (answers.get(i).getTrue()){
                trueCount++;
            }
        }
        if (unselected == size){
            isRight = false;
        }
        if (size - unselected != trueCount){
            isRight = false;
        }
    }
}
