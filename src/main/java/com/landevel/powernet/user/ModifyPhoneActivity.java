/*
 * Shows the phone value from the "phone" extra for editing. The submit click checks that the field
 * is not empty and applies a Utils.isMobileNO test before calling updatePhone. updatePhone sends a
 * user.info.update request carrying the new number and the stored user id and token through
 * HttpMethods. tmpPhone is
 * set only on a success response, so the private setResult returns the edited text after success
 * and the original value otherwise, under result code 1. It then finishes the activity.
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

public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.submit)
    TextView    submit;
    @BindView(R.id.delete)
    ImageView   delete;
    @BindView(R.id.phone)
    EditText    phone;
    @BindView(R.id.titleName)
    TextView titleName;
    private ProgressDialog dialog;
    /**
     * Original value from the caller, returned whenever tmpPhone is still empty.
     */
    private String phoneNumber;
    /**
     * Filled only in onNext after a success code, so its emptiness means no accepted update yet.
     */
    private String tmpPhone="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);

        // If the extra is missing this is null, and the next line's length call would throw, so
        // callers must pass "phone".
        phoneNumber = getIntent().getStringExtra("phone");
        phone.setText(phoneNumber);
        // Moves the cursor past the last digit, e.g. to 11 for an 11-digit number.
        phone.setSelection(phoneNumber.length());

    }

    @OnClick({R.id.submit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // An empty field is rejected with a prompt before any other check.
                if(TextUtils.isEmpty(phone.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入电话",Toast.LENGTH_SHORT).show();
                    break;
                }
                // A number Utils.isMobileNO refuses stops the click with an error toast, and no
                // request is sent.
                if(!Utils.isMobileNO(phone.getText().toString())){
                    Toast.makeText(getApplicationContext(),"电话号码错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                updatePhone();
                break;
            case R.id.delete:
                phone.setText("");
                break;
        }
    }

    private void updatePhone() {
        // Lazily created on the first submit and reused afterwards. setCancelable(false) keeps it
        // up until a callback dismisses it.
        if(dialog == null){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在提交...");
            dialog.setCancelable(false);
        }

        dialog.show();
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.setService("user.info.update");
        // User id and token come from the MyApplication singleton, so a user session must already
        // exist when this runs.
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        param.setTelPhone(phone.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The guard avoids a redundant dismiss when onNext has already closed the dialog.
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
                // Only code 100 is taken as success. Other codes show resultMsg and leave the
                // screen open.
                if (baseResponse.resultCode == 100) {
                    tmpPhone = phone.getText().toString();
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
        // Example: the caller passed "13800000000" and no successful update occurred, so tmpPhone
        // is "" and that same number is returned.
        setResult(1,intent.putExtra("phone",tmpPhone.length()>0?tmpPhone:phoneNumber));
        finish();
    }

    @Override
    public void back(View v) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated back press is handled here. It is consumed by returning true after
        // setResult has finished the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
