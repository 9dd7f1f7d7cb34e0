/*
 * Renders one multiple-choice question from the Question in its arguments, lets the user toggle
 * options in a RecyclerView, then grades the picks and shows the correct letters and an
 * explanation. Each Answer's status is the shared state: taps flip it between 0 and 1, and grading
 * rewrites correct options to 1 and wrongly picked ones to 2, with the adapter refreshed after
 * each change. The pause flag locks the list once graded, and unShowAnswer clears it along with
 * every status. A right result asks the host activity to advance after 300 ms, and a wrong one
 * shows the explanation.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.network.HttpMethods;
import com.landevel.adapter.practise.AnswerAdapter;
import com.landevel.entity.response.practise.Answer;
import com.landevel.entity.response.practise.Question;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;
import com.landevel.powernet.practise.CollectActivity;
import com.landevel.powernet.practise.PractiseActivity;
import com.landevel.powernet.practise.WrongActivity;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MultiFragment extends Fragment{
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.button)
    TextView button;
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
    @BindView(R.id.text)
    TextView text;

    private AnswerAdapter adapter;
    /**
     * Passed to the adapter and edited in place, so every status change is followed by
     * notifyDataSetChanged.
     */
    private List<Answer> answers;
    private Question question;
    /**
     * True once the question has been graded; while set, option taps and the check button are
     * ignored, and showAnswer only reveals the explanation.
     */
    private Boolean pause=false;
    private Boolean hasMeasured=false;//防止设置图片多次执行
    /**
     * Result of the last grading, reset to true at the start of setStatus.
     */
    private Boolean isRight=true;
    /**
     * Letters of the correct options from the last grading, empty until then; hasClickBtn reads
     * it.
     */
    private String rightAnswers="";

    /**
     * Stores the question as a parcelable argument, which onCreateView reads back under the same
     * "question" key.
     */
    public static MultiFragment newInstance(Question question) {
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        MultiFragment fragment = new MultiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view= inflater.inflate(R.layout.fragment_muti,container,false);
        // Binding must come before setViews and showAnswer, which use the bound views.
        ButterKnife.bind(this,view);
        question= getArguments().getParcelable("question");
        answers=question.getAnswers();
        setViews();
        // Only a PractiseActivity host reveals the answer at creation, either when it asks for all
        // answers or when an option already has status 1.
        if (getActivity() instanceof PractiseActivity){
            if (((PractiseActivity) getActivity()).isShowAllAnswer() ||isFromNext()){
                showAnswer();
            }
        }
        return view;
    }

    /**
     * True when any option already has status 1; an empty list gives false.
     */
    private Boolean isFromNext(){
        Boolean hasAnswer=false;
        for (Answer answer:answers){
            if (answer.getStatu()==1){
                hasAnswer=true;
                break;
            }
        }
        return hasAnswer;
    }

    private void setViews(){
        type.setText("多选题");
        // Utils.getContent yields the title text at index 0 and an image path at index 1; an empty
        // string means that part is absent.
        final String [] contents=Utils.getContent(question.getQuestionTitle());
        if(contents[0].equals("")){
            title.setVisibility(View.GONE);
        }else {
            title.setText(contents[0]);
        }
        if (!contents[1].equals("")){
            // The title image is sized from the title's measured width, which is only known at
            // draw time, so loading waits for a pre-draw pass.
            ViewTreeObserver vto = title.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener stays registered and fires before every frame, so hasMeasured
                    // limits the image load to the first pass.
                    if (!hasMeasured){
                        int width = title.getMeasuredWidth();
                        pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
                        Utils.setControllerListener(pic,HttpMethods.PIC_URL + contents[1],width);
                        hasMeasured=true;
                    }
                    // Returning true lets the frame draw.
                    return true;
                }
            });

        }else {
            pic.setVisibility(View.GONE);
        }

        // Until grading, each tap toggles the tapped option between 0 and 1, so several options
        // can be picked at once.
        adapter=new AnswerAdapter(answers, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (!pause){
                    int pos=recyclerView.getChildAdapterPosition(view);
                    if ( answers.get(pos).getStatu()==0){
                        answers.get(pos).setStatu(1);
                    }else {
                        answers.get(pos).setStatu(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        },getActivity(),false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 24, getResources().getColor(android.R.color.transparent)));
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.button})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.button:
                // Grading needs at least one pick; once graded, the button does nothing.
                if (!pause){
                    if (!hasSelect()){
                        Toast.makeText(getActivity(),"请先选择答案",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showAnswer();
                }
                break;
        }
    }

    public Boolean hasClickBtn(){
        return !rightAnswers.equals("");
    }

    /**
     * True when any option has a status other than 0. Example: statuses 0,1,0,0 give count 3,
     * which differs from size 4, so true; an empty list gives count 0 equal to size 0, so false.
     */
    public Boolean hasSelect(){
        int count=0;
        int size=answers.size();
        for (int i=0;i<size;i++){
            if (answers.get(i).getStatu()==0){
                count++;
            }
        }
        return count == size ? false:true;
    }

    /**
     * Grades the picks and rewrites statuses: a picked wrong option becomes 2, and every correct
     * option becomes 1 whether picked or not.
     */
    private void setStatus(){
        rightAnswers="";
        isRight=true;
        int size=answers.size();
        int count=0;
        for (int i=0;i<size;i++){
            if (answers.get(i).getStatu()==1 && !answers.get(i).getTrue()){
                answers.get(i).setStatu(2);
                isRight=false;
            }
            // Counted before the correct-option branch below, so count is the number of options
            // left unpicked, including unpicked correct ones.
            if (answers.get(i).getStatu()==0){
                count++;
            }
            if (answers.get(i).getTrue()){
                answers.get(i).setStatu(1);
                // Indexes 0 to 6 map to letters A to G; later positions add no letter.
                if (i==0){
                    rightAnswers=rightAnswers+"A";
                }else if (i==1){
                    rightAnswers=rightAnswers+"B";
                }else if (i==2){
                    rightAnswers=rightAnswers+"C";
                }else if (i==3){
                    rightAnswers=rightAnswers+"D";
                }else if (i==4){
                    rightAnswers=rightAnswers+"E";
                }else if (i==5){
                    rightAnswers=rightAnswers+"F";
                }else if (i==6){
                    rightAnswers=rightAnswers+"G";
                }
            }
        }
        // Nothing picked is graded wrong.
        if(count == size){
            isRight=false;
        }
        // The number picked must equal the number of correct letters. Example: four options,
        // correct A and C, only A picked: count 3, size minus count 1, rightAnswers "AC" has
        // length 2, so wrong although no wrong option was picked.
        if ((size - count) != rightAnswers.length()){
            isRight=false;
        }
        rightAnswer.setVisibility(View.VISIBLE);
        rightAnswer.setText("正确答案: "+rightAnswers);
        // A right result waits 300 ms, then calls nextBtn on whichever of the three activity types
        // hosts the fragment; any other host gets no call.
        if (!isRight){
            showAnalyze();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof PractiseActivity){
                        ((PractiseActivity)getActivity()).nextBtn();
                    }else if (getActivity() instanceof CollectActivity){
                        ((CollectActivity)getActivity()).nextBtn();
                    }else if (getActivity() instanceof WrongActivity){
                        ((WrongActivity)getActivity()).nextBtn();
                    }
                }
            },300);
        }
    }

    /**
     * The first call locks the list, grades it and refreshes the adapter; any later call while
     * locked only shows the explanation.
     */
    public void showAnswer(){
        if (pause){
            showAnalyze();
        }else {
            pause=true;
            setStatus();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes grading: unlocks taps, clears every option to 0 and hides the answer line and
     * explanation; rightAnswers and isRight keep their values until the next grading.
     */
    public void unShowAnswer(){
        pause=false;
        int size=answers.size();
        for (int i=0;i<size;i++){
            answers.get(i).setStatu(0);
        }
        adapter.notifyDataSetChanged();
        rightAnswer.setVisibility(View.GONE);
        analyzeLayout.setVisibility(View.GONE);
    }

    /**
     * Utils.getAnalyze yields leading text, an image path and trailing text; each empty part hides
     * its view.
     */
    private void showAnalyze(){
        analyzeLayout.setVisibility(View.VISIBLE);
        String[] contents=Utils.getAnalyze(question.getAnalytics());
        if(contents[0].equals("")){
            analyze.setVisibility(View.GONE);
        }else {
            analyze.setVisibility(View.VISIBLE);
            analyze.setText(contents[0]);
        }
        if(contents[1].equals("")){
            analyzePic.setVisibility(View.GONE);
        }else {
            // The explanation image is sized to the screen width rather than to a measured view.
            int width=Utils.getScreenWidth(getActivity());
            analyzePic.setImageURI(Uri.parse(HttpMethods.PIC_URL + contents[1]));
            Utils.setControllerListener(analyzePic,HttpMethods.PIC_URL + contents[1],width);
        }
        if(contents[2].equals("")){
            analyze2.setVisibility(View.GONE);
        }else {
            analyze2.setVisibility(View.VISIBLE);
            analyze2.setText(contents[2]);
        }

    }

}
