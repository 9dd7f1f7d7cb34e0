/*
 * Shows the result of a submitted exam from the extras ExamActivity sends: score, description,
 * time used, and the wrong and unanswered counts. Two buttons open CheckWrongActivity on the same
 * wrong-question list, one in review mode and one in redo mode, and each shows a toast instead
 * when the list is empty. The back key and back(View) both ask for confirmation before finishing.
 */
package com.landevel.powernet.exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.entity.response.exam.SendAnswerResponse;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;

import java.util.ArrayList;

public class ExamResultActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.checkWrong)
    TextView checkWrong;
    @BindView(R.id.redoWrong)
    TextView redoWrong;
    private Intent intent;
    private SendAnswerResponse sendAnswerResponse;
    private ArrayList<ExamQuestion> wrongQuestions;
    /**
     * Counts come from the extras, with 0 as the default when missing.
     */
    private int wrongCount;
    private int undoCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        ButterKnife.bind(this);
        intent = getIntent();
        sendAnswerResponse = intent.getParcelableExtra("sendAnswerResponse");
        wrongQuestions = intent.getParcelableArrayListExtra("wrongQuestions");
        wrongCount = intent.getIntExtra("wrongCount", 0);
        undoCount = intent.getIntExtra("undoCount", 0);
        setViews();
    }

    private void setViews() {
        // A result whose string form is "0.0" shows as "0"; any other value shows its string form
        // unchanged, for example 85.5.
        if ((sendAnswerResponse.getResult() + "").equals("0.0")) {
            score.setText("0");
        } else {
            score.setText(sendAnswerResponse.getResult() + "");
        }
        // Already formatted by ExamActivity's getTimeUse, for example "00:45".
        time.setText(intent.getStringExtra("timeUse"));
        desc.setText(sendAnswerResponse.getDescription());
        // For example, 3 wrong and 2 unanswered questions give the line with 3 and 2.
        number.setText("做错" + wrongCount + "题 未做" + undoCount + "题");
    }

    @OnClick({R.id.checkWrong, R.id.redoWrong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkWrong:
                // CheckWrongActivity is never opened with an empty list; a toast shows instead.
                if (wrongQuestions.size() == 0) {
                    Toast.makeText(getApplicationContext(), "暂无错题", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ExamResultActivity.this, CheckWrongActivity.class);
                    intent.putParcelableArrayListExtra("wrongQuestions", wrongQuestions);
                    // true makes CheckWrongActivity use the review title and pass showAnswer on to
                    // its adapter.
                    intent.putExtra("showAnswer", true);
                    startActivity(intent);
                }
                break;
            case R.id.redoWrong:
                if (wrongQuestions.size() == 0) {
                    Toast.makeText(getApplicationContext(), "暂无错题", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ExamResultActivity.this, CheckWrongActivity.class);
                    intent.putParcelableArrayListExtra("wrongQuestions", wrongQuestions);
                    // false opens the same list with the redo title.
                    intent.putExtra("showAnswer", false);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, and returning true keeps the key from closing the
        // screen without the dialog.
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

    /**
     * The positive button finishes the activity, the negative button does nothing, and the dialog
     * can also be cancelled by tapping outside or pressing back.
     */
    private void back() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您是否确定退出考试结果界面？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setCancelable(true);
        dialog.create().show();
    }
}
