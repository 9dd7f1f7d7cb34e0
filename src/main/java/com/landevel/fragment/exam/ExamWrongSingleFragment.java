/*
 * Shows one single-choice or true/false question for review, lets the user pick one option, then
 * grades it and reveals the correct letters and the analysis. newInstance puts the question and a
 * showAnswer flag into the arguments. onCreateView reads them back and builds the views with
 * setViews, then either grades at once or clears every option's status. The options and
 * AnswerAdapter share the answers list: setStatus rewrites the statuses in that list and then
 * notifies the adapter. Grading sets pause, so later option clicks do nothing.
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

//单选
public class ExamWrongSingleFragment extends Fragment{
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.analyze)
    TextView analyze;
    @BindView(R.id.analyzePic)
    SimpleDraweeView analyzePic;
    @BindView(R.id.analyze2)
    TextView analyze2;
    @BindView(R.id.rightAnswer)
    TextView rightAnswer;
    @BindView(R.id.analyzeLayout)
    LinearLayout analyzeLayout;
    @BindView(R.id.pic)
    SimpleDraweeView pic;
    @BindView(R.id.text)
    TextView text;

    private ExamQuestion question;
    /**
     * Holds question.getAnswers(). The adapter is given this list and is notified after the
     * statuses in it change.
     */
    private List<Answer> answers;
    private AnswerAdapter adapter;
    /**
     * Set when the question type is not "SINGEL_TRUE", and passed to AnswerAdapter.
     */
    private Boolean TOF = false;
    /**
     * Once true, option clicks are ignored, so the graded statuses stay as they are.
     */
    private Boolean pause =false;
    private Boolean showAnswer = false;
    /**
     * Makes the title image load run only on the first pre-draw pass of a view.
     */
    private Boolean hasMeasured = false;
    /**
     * The letters of the true options, built by setStatus for the answer line.
     */
    private String rightAnswers = "";

    /**
     * Both values go into the arguments Bundle so that onCreateView can read them back.
     * ExamQuestion must be Parcelable for putParcelable.
     */
    public static ExamWrongSingleFragment newInstance(ExamQuestion question,Boolean showAnswer) {
        Bundle args = new Bundle();
        args.putParcelable("question",question);
        args.putBoolean("showAnswer",showAnswer);
        ExamWrongSingleFragment fragment = new ExamWrongSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // getArguments is expected to be non-null, which holds when the fragment was made by
        // newInstance.
        question = bundle.getParcelable("question");
        showAnswer = bundle.getBoolean("showAnswer");
        answers = question.getAnswers();

        setViews();

        // With showAnswer the options are locked at once and the correct ones marked; otherwise
        // they are unlocked and every status is reset to 0 so earlier picks are not shown.
        if (showAnswer){//显示答案
            pause = true;
            setStatus();
        }else {
            pause = false;
            for (Answer answer:answers){
                answer.setStatu(0);
            }
        }

        return view;
    }

    private void setViews() {
        // Only the exact type "SINGEL_TRUE" is labelled 单选题. Every other type is labelled 判断题 and
        // sets TOF.
        if (question.getType().equals("SINGEL_TRUE")){
            type.setText("单选题");
        }else {
            TOF = true;
            type.setText("判断题");
        }
        // Element 0 of the split title is shown as text. Element 1, when not empty, is an image
        // path appended to HttpMethods.PIC_URL.
        final String[] contents = Utils.getContent(question.getQuestionTitle());

        title.setText(contents[0]);

        if(!contents[1].equals("")){
            // Each new view loads its title image; the fragment may outlive an earlier view.
            hasMeasured = false;
            ViewTreeObserver vto = title.getViewTreeObserver();
            // The image is loaded in a pre-draw callback because the title's measured width is
            // only known after layout. That width is passed with the image URL to
            // Utils.setControllerListener. The listener stays registered, so it returns true to
            // let each draw go ahead.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (!hasMeasured) {
                        int width = title.getMeasuredWidth();

                        pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
                        Utils.setControllerListener(pic,HttpMethods.PIC_URL + contents[1],width);

                        hasMeasured = true;
                    }
                    return true;
                }
            });
        }else {
            pic.setVisibility(View.GONE);
        }

        adapter = new AnswerAdapter(answers, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                if (!pause){
                    // The adapter position of the clicked row indexes answers. The pick is marked
                    // with status 1 and graded at once through showAnswer, so only one pick is
                    // ever taken.
                    int pos = recyclerView.getChildAdapterPosition(itemView);
                    answers.get(pos).setStatu(1);
                    showAnswer();
                }
            }
        },getActivity(),TOF);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 24, getResources().getColor(android.R.color.transparent)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Grades the statuses in place. A picked option (status 1) that is not true becomes 2, and
     * every true option becomes 1, so a wrong pick stays visible beside the right one. Example:
     * with four options, a pick at index 1 and the true option at index 2, index 1 ends at 2,
     * index 2 ends at 1, and rightAnswers is "C".
     */
    private void setStatus(){
        // Cleared first so that a second call does not append the letters twice.
        rightAnswers = "";
        //获取正确答案
        int size = answers.size();
        for (int i = 0;i<size;i++){
            if (answers.get(i).getStatu() == 1 && !answers.get(i).getTrue()){
                answers.get(i).setStatu(2);
            }
            if (answers.get(i).getTrue()){
                answers.get(i).setStatu(1);
                // Indexes 0 to 6 map to A to G. Several true options give several letters, so true
                // options at 0 and 3 give "AD". A true option past index 6 adds no letter.
                if (i == 0){
                    rightAnswers = rightAnswers +"A";
                }else if (i == 1){
                    rightAnswers = rightAnswers +"B";
                }else if (i == 2){
                    rightAnswers = rightAnswers +"C";
                }else if (i == 3){
                    rightAnswers = rightAnswers +"D";
                }else if (i == 4){
                    rightAnswers = rightAnswers +"E";
                }else if (i == 5){
                    rightAnswers = rightAnswers +"F";
                }else if (i == 6){
                    rightAnswers = rightAnswers +"G";
                }
            }
        }

        // Redraws the rows with their new statuses before the answer line and the analysis appear.
        adapter.notifyDataSetChanged();

        rightAnswer.setVisibility(View.VISIBLE);
        rightAnswer.setText("正确答案: " + rightAnswers);

        showAnalyze();
    }

    private void showAnalyze() {
        analyzeLayout.setVisibility(View.VISIBLE);
        // Element 0 of the split analysis fills analyze, element 1 is an image path under PIC_URL,
        // and element 2 fills analyze2. Each empty part hides its view. The image is sized to the
        // screen width, not to a measured view.
        String[] contents = Utils.getAnalyze(question.getAnalytics());
        if (contents[0].equals("")){
            analyze.setVisibility(View.GONE);
        }else{
            analyze.setVisibility(View.VISIBLE);
            analyze.setText(contents[0]);
        }
        if (contents[1].equals("")){
            analyzePic.setVisibility(View.GONE);
        }else{
            int width = Utils.getScreenWidth(getActivity());
            analyzePic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
            Utils.setControllerListener(analyzePic,HttpMethods.PIC_URL + contents[1],width);
        }
        if (contents[2].equals("")){
            analyze2.setVisibility(View.GONE);
        }else{
            analyze2.setVisibility(View.VISIBLE);
            analyze2.setText(contents[2]);
        }
    }

    /**
     * Public, so the host can reveal the answer as well as a click can. pause is set before
     * grading so that no later click can change the result.
     */
    public void showAnswer() {
        pause = true;
        setStatus();
        adapter.notifyDataSetChanged();
    }

}
