/*
 * Edits the school name passed in the "school" extra and sends it as a user.info.update request
 * through HttpMethods; the field is kept in tmpSchool once the server accepts it. Every exit goes
 * through the private setResult, which returns tmpSchool if non-empty, otherwise the original,
 * under result code 1, then finishes. Those exits are server success, the back view and the first
 * hardware back press.
 */
package com.landevel.powernet.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.UpdateUserInfoParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import rx.Subscriber;

public class ModifySchoolActivity extends BaseActivity {

    @BindView(R.id.submit)
    TextView    submit;
    @BindView(R.id.delete)
    ImageView   delete;
    @BindView(R.id.school)
    EditText    school;
    @BindView(R.id.titleName)
    TextView titleName;
    private ProgressDialog dialog;
    /**
     * Set when the server confirms the update, so a rejected edit is not returned on leaving.
     */
    private String tmpSchool="";
    /**
     * Value from the caller, used while tmpSchool is empty.
     */
    private String schoolNumber;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_school);
        ButterKnife.bind(this);

        // Null when the extra is missing, which would make the length call below throw.
        schoolNumber = getIntent().getStringExtra("school");
        school.setText(schoolNumber);
        // Places the cursor after the text, e.g. at 6 for a six-character name.
        school.setSelection(schoolNumber.length());

    }

    @OnClick({R.id.submit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Empty input triggers a prompt, and updateSchool is not called.
                if(TextUtils.isEmpty(school.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入学校",Toast.LENGTH_SHORT).show();
                    break;
                }
                updateSchool();
                break;
            case R.id.delete:
                school.setText("");
                break;
        }
    }

    private void updateSchool() {
        // Created only on the first submit. Non-cancelable so the user cannot dismiss it while the
        // request runs.
        if(dialog == null){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在提交...");
            dialog.setCancelable(false);
        }

        dialog.show();
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.setService("user.info.update");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        param.setSchool(school.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // Guarded because onNext dismisses first and the dialog may already be closed.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                dialog.dismiss();
                // Success is exactly resultCode 100. Other codes display the server's resultMsg
                // and keep editing open.
                if (baseResponse.resultCode == 100) {
                    tmpSchool = school.getText().toString();
                    setResult();
                } else {
                    Toast.makeText(getApplicationContext(), baseResponse.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(param));
    }

    private void setResult() {
        Intent intent = new Intent();
        // Example: original "A School", submitted "B School", so "B School" is returned; with no
        // submit, "A School" is returned.
        setResult(1,intent.putExtra("school",tmpSchool.length()>0?tmpSchool:schoolNumber));
        finish();
    }

    @Override
    public void back(View v) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only a non-repeating back press and consumes it, because setResult already
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
