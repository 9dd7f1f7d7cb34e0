/*
 * Runs the login screen. It prefills the phone number and password saved in MyApplication and
 * shows a clear icon for each field while that field has text. On the login button it asks for
 * phone-state permission, validates the input and sends a login request. A successful response
 * stores the user id, token, name and password in MyApplication, then opens CompletionInfoActivity
 * when no work status comes back or MainActivity otherwise, and closes this screen. The other
 * buttons open registration or password recovery.
 */
package com.landevel.powernet;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.LoginParam;
import com.landevel.entity.response.LoginResponse;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginActivity extends Activity {
    @BindView(R.id.pwd_errorNo)
    ImageView pwdErrorNo;
    @BindView(R.id.num_delate)
    ImageView numDelate;
    @BindView(R.id.login_edit_user_name)
    EditText loginEditUserName;
    @BindView(R.id.login_edit_user_pwd)
    EditText loginEditUserPwd;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.forget_passw)
    TextView forgetPassw;
    /**
     * Created for each login attempt that passes checkValue, and cancelled in every error or
     * onNext branch of the login callback.
     */
    ProgressDialog dialog;
    /**
     * Shared by the click handler and the login callback to hold the next screen to start.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The watchers are attached before the saved values are filled in, so the setText calls
        // below make the clear icons visible for prefilled fields.
        setTextchange(loginEditUserName, numDelate);
        setTextchange(loginEditUserPwd, pwdErrorNo);
        //判断上次登录信息，并显示
        if((MyApplication.getInstance().getUserName()!=null)&&(MyApplication.getInstance().getUserName().length()!=0))
        {
            loginEditUserName.setText(MyApplication.getInstance().getUserName());
        }
        if((MyApplication.getInstance().getPassWord()!=null)&&(MyApplication.getInstance().getPassWord().length()!=0))
        {
            loginEditUserPwd.setText(MyApplication.getInstance().getPassWord());
        }

    }

    @OnClick({R.id.login_edit_user_name, R.id.login_edit_user_pwd, R.id.login, R.id.num_delate, R.id.pwd_errorNo, R.id.regist, R.id.forget_passw})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login:
                // Permission is requested on each attempt because login reads the device id
                // through TelephonyManager, which needs READ_PHONE_STATE. On a denial only a toast
                // is shown.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) { // Always true pre-M
                                    // checkValue shows its own snackbar when it returns false, so
                                    // nothing more is needed here.
                                    if (checkValue()) {
                                        dialog = new ProgressDialog(LoginActivity.this);
                                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        dialog.setCancelable(true);
                                        dialog.setMessage("正在登录");
                                        dialog.show();
                                        login();
                                    }
                                } else {
                                    // Oups permission denied
                                    Toast.makeText(LoginActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                break;
            case R.id.regist:
                intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_passw:
                intent = new Intent(this, FindpwdActivity.class);
                startActivity(intent);
                break;
            case R.id.num_delate:
                // Clearing the text runs the watcher, which hides this icon because the new text
                // is empty.
                loginEditUserName.setText("");
                loginEditUserName.setSelection(loginEditUserName.length());
                break;
            case R.id.pwd_errorNo:
                loginEditUserPwd.setText("");
                loginEditUserPwd.setSelection(loginEditUserPwd.length());
                break;
        }

    }

    /*
   输入框变化
    */
    public void setTextchange(EditText editText, final ImageView view) {
        // The icon is hidden before every change and shown again only when the new text is
        // non-empty, so it tracks whether the field has content. Text set from code goes through
        // this watcher too.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //登陆请求
    private void login() {
        // Reading the device id relies on the permission granted in onClick. The id is sent
        // together with the name and password.
        final TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        LoginParam params = new LoginParam();
        params.setService("login");
        params.setLoginName(loginEditUserName.getText().toString());
        params.setPassWord(loginEditUserPwd.getText().toString());
        params.setImei(tm.getDeviceId());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.cancel();
                Utils.showSnackBar(getApplicationContext(),login,"登录异常");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    dialog.cancel();
                    // For code 100, resultData is cast to LoginResponse. The values stored in
                    // MyApplication below are the ones onCreate uses to prefill the fields next
                    // time.
                    LoginResponse lo = (LoginResponse) response.resultData;
                    MyApplication.getInstance().setUserId(lo.getUserId() + "");
                    MyApplication.getInstance().setUserToken(lo.getUserToken());
                    MyApplication.getInstance().setUserName(loginEditUserName.getText().toString());
                    MyApplication.getInstance().setPassWord(loginEditUserPwd.getText().toString());
                    // A null or empty work status sends the user to CompletionInfoActivity and
                    // stores nothing. Otherwise the status is saved and MainActivity opens. Either
                    // way this screen finishes afterwards.
                    if((lo.getWorkStatus()==null)||(lo.getWorkStatus().length()==0))
                    {
                        intent=new Intent(LoginActivity.this,CompletionInfoActivity.class);
                        startActivity(intent);
                    }
                    else {
                    String status=lo.getWorkStatus();
                    MyApplication.getInstance().setWorkStatus(status);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    }
                    finish();
                } else {
                    dialog.cancel();
                    // Any other result code shows the server's message and leaves the fields as
                    // typed, so the user can try again.
                    Utils.showSnackBar(getApplicationContext(),login,response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().login(subscriber, Utils.getSign(params));

    }

    /**
     * 检验数值
     */
    private Boolean checkValue() {
        // The checks run in order and stop at the first failure: empty phone, phone rejected by
        // Utils.isMobileNO, then empty password. Only the first problem gets a snackbar, and the
        // method returns true when none applies.
        Boolean isValue = true;
        if (TextUtils.isEmpty(loginEditUserName.getText().toString())) {
            Utils.showSnackBar(getApplicationContext(),login,"请输入手机号");

            isValue = false;
        } else if (!Utils.isMobileNO(loginEditUserName.getText().toString())) {
            Utils.showSnackBar(getApplicationContext(),login,"手机号错误");

            isValue = false;
        } else if (TextUtils.isEmpty(loginEditUserPwd.getText().toString())) {
            Utils.showSnackBar(getApplicationContext(),login,"请输入密码");
            isValue = false;
        }
        return isValue;
    }

}
