/*
 * An introduction screen shown before an exam. It reads a StartExamResponse and the exam type from
 * its intent, then shows the user's avatar and name, the exam title, question count, duration in
 * minutes and total score. The start button opens ExamActivity with the exam id, minutes and type,
 * then finishes itself so back does not return here.
 */
package com.landevel.powernet.exam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.network.HttpMethods;
import com.landevel.entity.response.User;
import com.landevel.entity.response.exam.StartExamResponse;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StartExamActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.start)
    TextView start;
    private Intent intent;
    private int examType;
    private StartExamResponse startExamResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);
        ButterKnife.bind(this);
        intent = getIntent();
        setViews();
    }

    private void setViews() {
        // Stored so onClick can pass it on to ExamActivity, which uses it to choose its title.
        examType = intent.getIntExtra("examType", 0);
        if (examType == 1) { // 1 章节考试
            titleName.setText("章节考试");
        } else { // 在线模考
            titleName.setText("在线模考");
        }
        startExamResponse = intent.getParcelableExtra("startExamResponse");
        User user = startExamResponse.getUser();
        // The avatar address is a fixed server base with the user's head image path appended.
        Uri uri = Uri.parse(HttpMethods.PIC_URL + user.getHeadImg());
        avatar.setImageURI(uri);
        nickName.setText(user.getUserName());
        type.setText("考试类型：" + startExamResponse.getExamTitle());
        number.setText("题目总数：" + startExamResponse.getQuestionCount());
        time.setText("考试时间：" + startExamResponse.getExamTime() + "分钟");
        // The total is cut at the decimal point, not rounded: "100.0" gives "100" and "99.5" gives
        // "99".
        String tmp = startExamResponse.getTotal() + "";
        if (tmp.contains(".")) {
            int index = tmp.indexOf(".");
            tmp = tmp.substring(0, index);
        }

        score.setText("总分：" + tmp + "分");
    }

    @OnClick(R.id.start)
    public void onClick() {
        Intent intent = new Intent(StartExamActivity.this, ExamActivity.class);
        intent.putExtra("examId", startExamResponse.getExamId());
        // ExamActivity multiplies this by 60 to get its countdown in seconds.
        intent.putExtra("examTime", startExamResponse.getExamTime()); //分钟
        intent.putExtra("examType", examType); //1 章节考试
        startActivity(intent);
        // Finishing keeps back in the exam from returning to this screen.
        finish();
    }
}
