/*
 * Shows a list of questions taken from the launching intent, one per page, in a pager that can't
 * be swiped and only moves forward through the next button. The showAnswer extra picks the title
 * and goes to the adapter along with the list. The progress label tracks the page as
 * "position/count". ExamResultActivity opens this screen with showAnswer true to review wrong
 * questions and false to redo them.
 */
package com.landevel.powernet.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.exam.ExamWrongAdapter;
import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.view.viewpager.NonSwipeableViewPager;

import java.util.ArrayList;

public class CheckWrongActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.pager)
    NonSwipeableViewPager pager;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.next)
    TextView next;
    private ExamWrongAdapter adapter;
    private Intent intent;
    private Boolean showAnswer;
    private ArrayList<ExamQuestion> wrongQuestions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wrong);
        ButterKnife.bind(this);
        intent = getIntent();
        showAnswer = intent.getBooleanExtra("showAnswer", false);

        if (showAnswer) {
            titleName.setText("错题查看");
        } else {
            titleName.setText("错题重做");
        }
        wrongQuestions = intent.getParcelableArrayListExtra("wrongQuestions");
        adapter = new ExamWrongAdapter(getSupportFragmentManager(), wrongQuestions, showAnswer);
        pager.setAdapter(adapter);
        // With an empty list the progress label keeps whatever text the layout gives it.
        if (wrongQuestions.size() > 0) {
            progress.setText("1/" + wrongQuestions.size());
        }
    }

    @OnClick(R.id.next)
    public void onClick() {
        // The pager index is zero-based, so with 3 questions on item 2, 2 + 1 == 3 and a toast
        // shows instead of moving.
        if (pager.getCurrentItem() + 1 == wrongQuestions.size()) { //最后一题
            Toast.makeText(getApplicationContext(), "没有错题了", Toast.LENGTH_SHORT).show();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            // Read after setCurrentItem, so the label shows the new page; moving from item 0 to 1
            // of 3 shows "2/3".
            progress.setText((pager.getCurrentItem() + 1) + "/" + wrongQuestions.size());
        }
    }
}
