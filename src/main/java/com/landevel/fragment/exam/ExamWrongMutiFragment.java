/*
 * Shows a multiple-choice question for review and reveals its correct options and analysis without
 * sending anything. The showAnswer argument picks the mode. When true, the view opens locked with
 * the answer already revealed. When false, every pick is cleared so the user can choose again and
 * press the button to reveal. Revealing, through setStatus, sets wrongly picked options to statu 2
 * and true options to 1, shows the letters of the true options, and fills the analysis text and
 * image.
 */
package com.landevel.fragment.exam;

import android.net.Uri;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.landevel.network.HttpMethods;
import com.landevel.adapter.practise.AnswerAdapter;
import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.entity.response.practise.Answer;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExamWrongMutiFragment extends Fragment {

    private List<Answer> answers;
    private AnswerAdapter adapter;
    private ExamQuestion question;
    /**
     * Once true, option taps and the reveal button are ignored; a new view without showAnswer
     * clears it, so the question can be retried.
     */
    private Boolean pause = false;
    private Boolean hasMeasured = false;
    /**
     * Letters of the true options in list order, rebuilt from empty on each setStatus.
     */
    private String rightAnswers = "";
    /**
     * Read from the arguments in onCreateView; it decides whether the page opens already revealed.
     */
    private Boolean showAnswer;

    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pic)
    SimpleDraweeView pic;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.rightAnswer)
    TextView rightAnswer;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.analyzeLayout)
    LinearLayout analyzeLayout;
    @BindView(R.id.analyze)
    TextView analyze;
    @BindView(R.id.analyzePic)
    SimpleDraweeView analyzePic;
    @BindView(R.id.analyze2)
    TextView analyze2;

    /**
     * Both values go into the arguments so a recreated fragment keeps its question and mode.
     */
    public static ExamWrongMutiFragment newInstance(ExamQuestion question, Boolean showAnswer) {
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putBoolean("showAnswer", showAnswer);
        ExamWrongMutiFragment fragment = new ExamWrongMutiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muti, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        question = bundle.getParcelable("question");
        showAnswer = bundle.getBoolean("showAnswer");
        answers = question.getAnswers();
        setViews();
        // setViews must run first, because setStatus calls notifyDataSetChanged on the adapter it
        // creates.
        if (showAnswer) {
            pause = true;
            setStatus();
        } else {
            pause = false;
            // Clears picks left on the answer objects, so the retry starts with nothing selected.
            for (Answer answer : answers) {
                answer.setStatu(0);
            }
        }
        return view;
    }

    private void setViews() {
        type.setText("多选题");
        // contents[0] is the title text, and a non-empty contents[1] is an image path appended to
        // PIC_URL.
        final String[] contents = Utils.getContent(question.getQuestionTitle());
        title.setText(contents[0]);

        if (!contents[1].equals("")) {
            // Each new view loads its title image; the fragment may outlive an earlier view.
            hasMeasured = false;
            final ViewTreeObserver vto = title.getViewTreeObserver();
            // Waits for layout so the title's measured width sizes the image. hasMeasured limits
            // this to one load per view.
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
                    // Toggles freely, so any number of options can be picked before revealing.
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


    /**
     * The wrong-pick check runs before the true-option check in each pass: a picked false option
     * becomes 2, every true option becomes 1 whether picked or not, and an unpicked false option
     * stays 0. Indexes 0 to 6 map to A to G, and an index of 7 or more adds no letter. Example:
     * options true, false, true with only the second picked end as 1, 2, 1 and show "AC".
     */
    private void setStatus() {
        rightAnswers = "";
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            if (answers.get(i).getStatu() == 1) {
                if (answers.get(i).getTrue() == false) {
                    answers.get(i).setStatu(2);
                }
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
        adapter.notifyDataSetChanged();
        rightAnswer.setVisibility(View.VISIBLE);
        rightAnswer.setText("正确答案: " + rightAnswers);
        showAnalyze();
    }

    /**
     * Splits the analysis into text before, an image path and text after, and hides each part that
     * is empty. The image is sized to the screen width rather than a measured view.
     */
    private void showAnalyze(){
        analyzeLayout.setVisibility(View.VISIBLE);
        final String[] contents = Utils.getAnalyze(question.getAnalytics());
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
            Utils.setControllerListener(analyzePic, HttpMethods.PIC_URL + contents[1],
                    width);
        }
        if (contents[2].equals("")){
            analyze2.setVisibility(View.GONE);
        } else {
            analyze2.setVisibility(View.VISIBLE);
            analyze2.setText(contents[2]);
        }
    }

    /**
     * Setting pause before setStatus keeps taps from changing picks once they are marked.
     */
    public void showAnswer() {
        pause = true;
        setStatus();
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // After a reveal pause stays true, so pressing again has no effect.
                if (!pause) {
                    showAnswer();
                }
                break;
        }
    }
}
