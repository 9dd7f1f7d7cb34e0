/*
 * Lets the user book a class. They pick a course and a branch school from two list screens, type a
 * note and a phone number, then submit the booking to the server. onClick routes the buttons, and
 * the two list screens return their choice through onActivityResult, which fills courseName and
 * school. checkValue must pass before sendData builds and sends the request. The two phone buttons
 * only open the dialer with a fixed number.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.BookParam;
import com.landevel.entity.request.BookParams;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 预约上课
 */
public class BookActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.phone1)
    TextView phone1;
    @BindView(R.id.phone2)
    TextView phone2;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.phone)
    EditText phone;

    private ProgressDialog dialog;
    /**
     * Both start empty, which checkValue treats as not chosen yet; only onActivityResult fills
     * them.
     */
    private String courseName = "";
    private String school = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        titleName.setText("预约上课");
    }

    @OnClick({R.id.submit, R.id.phone1, R.id.phone2,R.id.button,R.id.button2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone1:
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so the user must
                // still press call and no call permission is needed.
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.phone2:
                // 用intent启动拨打电话
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data2 = Uri.parse("tel:13800000000");
                intent2.setData(data2);
                startActivity(intent2);
                break;
            case R.id.button:
                // Request code 0 marks a course pick and 1 a school pick; onActivityResult relies
                // on these values to pick the field to fill.
                Intent intent_request = new Intent(BookActivity.this, CourseListActivity.class);
                startActivityForResult(intent_request, 0);
                break;
            case R.id.button2:
                Intent intent_request2 = new Intent(BookActivity.this, SchoolListActivity.class);
                startActivityForResult(intent_request2, 1);
                break;
            case R.id.submit:
                if (checkValue()) {
                    sendData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked, not the result code, so the
        // list screen's setResult(0, ...) is accepted; leaving a list with back returns no Intent
        // and keeps the earlier choice.
        if (requestCode == 0) {
            if (data != null) {
                data.getIntExtra("id", 0);
                courseName = data.getStringExtra("name");
                button.setText(courseName);
            }
        } else if (requestCode == 1) {
            if (data != null) {
                school = data.getStringExtra("name");
                button2.setText(school);
            }
        }
    }

    private void sendData() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在提交...");
            // Created once and reused on later submits; since it is not cancelable, only the
            // subscriber's onError or onNext closes it.
            dialog.setCancelable(false);
        }
        dialog.show();
        BookParam book = new BookParam();
        book.setService("app.reservation");
        book.setUserId(MyApplication.getInstance().getUserIdStr());
        book.setUserToken(MyApplication.getInstance().getUserToken());
        // The form values go into BookParams, which is serialized to JSON and stored as one string
        // in BookParam next to the service name and the user's id and token.
        BookParams params = new BookParams();
        params.setBranchName(school);
        params.setContent(content.getText().toString());
        params.setPhone(phone.getText().toString());
        // The course goes out as a list holding only the one chosen name.
        List<String> list = new ArrayList<>();
        list.add(courseName);
        params.setCourse(list);
        Gson gson = new Gson();
        book.setJsonData(gson.toJson(params));

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only closes the dialog, leaving the form filled so the user can submit
                // again.
                dialog.dismiss();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                // The server's message is shown for any outcome; only resultCode 100 closes the
                // screen.
                Toast.makeText(getApplicationContext(), response.resultMsg, Toast.LENGTH_SHORT).show();
                if (response.resultCode == 100) {
                    finish();
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(book));
    }

    /**
     * The checks stop at the first failure, so at most one toast appears, in this order: branch,
     * course, note, phone present, then phone format via Utils.isMobileNO. For example, an empty
     * note plus a bad phone number reports only the missing note.
     */
    private Boolean checkValue() {
        Boolean flag;
        if (school.equals("")) {
            Toast.makeText(getApplicationContext(), "请选择分校", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (courseName.equals("")) {
            Toast.makeText(getApplicationContext(), "请选择预约课程", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (TextUtils.isEmpty(content.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入备注", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (!Utils.isMobileNO(phone.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请检查手机号", Toast.LENGTH_SHORT).show();
            flag = false;
        }else {
            flag = true;
        }
        return flag;
    }
}
