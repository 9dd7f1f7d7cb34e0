/*
 * Lets a signed-in user change their password. A button click checks the new password locally,
 * shows a spinner and calls modifypwd. That method sends the old and new passwords, with the
 * stored user id and token, as the signed user.info.update service. The progress dialog field is
 * shared between the click handler and the request callbacks, which cancel it in every outcome.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.ModifyPwdParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import rx.Subscriber;

public class ModifyPwdActivity extends BaseActivity {


    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.oldPwd)
    EditText oldPwd;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.newPwd2)
    EditText newPwd2;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.modify_pwd)
    LinearLayout modifyPwd;
    /**
     * A new instance is made on each valid click, before modifypwd runs, so the subscriber always
     * cancels the spinner that click showed.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        setViews();
        CloseActivityClass.list.add(this);
    }

    private void setViews() {
        titleName.setText("修改密码");
    }

    @OnClick({R.id.oldPwd, R.id.newPwd, R.id.newPwd2, R.id.button})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button:
                // Only the new password is checked here: it must pass Utils.isPassword and exactly
                // match the confirmation field, while the old password goes to the server as
                // typed.
                if (Utils.isPassword(newPwd.getText().toString()) && newPwd.getText().toString().equals(newPwd2.getText().toString())) {
                    dialog = new ProgressDialog(this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Because the spinner is cancelable, the user can dismiss it while the request
                    // keeps running.
                    dialog.setCancelable(true);
                    dialog.setMessage("请稍候");
                    dialog.show();
                    modifypwd();
                }else {
                    Toast.makeText(this, "请检查密码格式和重复密码", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void modifypwd() {
        ModifyPwdParam modifyPwdParam = new ModifyPwdParam();
        modifyPwdParam.setOldPassWord(oldPwd.getText().toString());
        modifyPwdParam.setNewPassWord(newPwd.getText().toString());
        modifyPwdParam.setService("user.info.update");
        modifyPwdParam.setUserId(MyApplication.getInstance().getUserIdStr());
        modifyPwdParam.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures arrive here instead of onNext, so the spinner is
                // also closed on this path.
                dialog.cancel();
                Utils.showSnackBar(getApplicationContext(), button, "修改密码异常");
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // On success the server message is shown, SettingActivity opens and this screen
                // finishes so Back does not return to the form; any other code keeps the form open
                // for another try.
                if (baseResponse.resultCode == 100) {
                    dialog.cancel();
                    Utils.showSnackBar(getApplicationContext(), button, baseResponse.resultMsg);
                    Intent intent = new Intent(ModifyPwdActivity.this, SettingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    dialog.cancel();
                    Utils.showSnackBar(getApplicationContext(), button, baseResponse.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(modifyPwdParam));
    }
}
