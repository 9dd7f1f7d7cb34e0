/*
 * Runs the password-reset screen, where the user enters a phone number, requests an SMS code, then
 * submits that code with a new password typed twice. Tapping the send-code view checks the number,
 * starts a 60-second countdown through Runtime and sends the code request. A Timer ticks on a
 * background thread and posts messages to the handler, which keeps the view disabled and
 * relabelled until time reaches zero. Tapping the confirm button checks the password fields
 * locally, shows a spinner and calls findpwd, whose subscriber closes the spinner and either
 * returns to LoginActivity or shows a snackbar.
 */
package com.landevel.powernet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.FindpwdParam;
import com.landevel.entity.request.PincodeParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class FindpwdActivity extends Activity {
    @BindView(R.id.find_pwd_back)
    ImageView findPwdBack;
    @BindView(R.id.login_edit_user_name)
    EditText loginEditUserName;
    @BindView(R.id.login_edit_user_pwd)
    EditText loginEditUserPwd;
    @BindView(R.id.send_code_find_pwd)
    TextView sendCodeFindPwd;
    @BindView(R.id.reist_set_pwd)
    EditText reistSetPwd;
    @BindView(R.id.sure_pwd)
    EditText surePwd;
    @BindView(R.id.find_pwd_enter)
    Button findPwdEnter;
    /**
     * Replaced on each Runtime call, and cancelled in Runtime, when the countdown reaches zero,
     * and in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown. The timer task decrements it and the handler reads it.
     */
    private int time = 60;
    /**
     * Created for each submit that passes the local checks, and cancelled in every error or onNext
     * branch of findpwd's subscriber.
     */
    private ProgressDialog dialog;
    /**
     * Runs on the thread that created the activity, so the countdown view is touched only here and
     * not on the timer thread. Only message what 1 is handled: while time is positive the view
     * stays disabled with the seconds shown, and at zero the timer is cancelled and the view is
     * re-enabled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (time > 0) {
                        sendCodeFindPwd.setEnabled(false);
                        sendCodeFindPwd.setText(time + "秒后重发");
                        sendCodeFindPwd.setTextColor(getResources().getColor(R.color.send_code));
                        sendCodeFindPwd.setTextSize(8);
                    } else {
                        timer.cancel();
                        sendCodeFindPwd.setText("发送验证码");
                        sendCodeFindPwd.setTextSize(8);
                        sendCodeFindPwd.setEnabled(true);
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        // Registers this activity in the shared list held by CloseActivityClass.
        CloseActivityClass.list.add(this);
    }

    /**
     * Several of the bound ids have no case below, so clicks on the text fields fall through the
     * switch and do nothing.
     */
    @OnClick({R.id.find_pwd_back, R.id.login_edit_user_name, R.id.login_edit_user_pwd, R.id.send_code_find_pwd, R.id.reist_set_pwd, R.id.sure_pwd, R.id.find_pwd_enter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_find_pwd:
                if (Utils.isMobileNO(loginEditUserName.getText().toString())) {
                    // The countdown starts before the request is sent, so the view stays locked
                    // even if the request later fails.
                    Runtime();
                    /*获取短信验证码请求*/
                    PincodeParam param = new PincodeParam();
                    param.setService("sendmsm");
                    param.setTelPhone(loginEditUserName.getText().toString());
                    param.setType("2");
                    Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(FindpwdActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onNext(HttpResult.BaseResponse baseResponse) {
                            if (baseResponse.resultCode == 100) {
                                Toast.makeText(FindpwdActivity.this, baseResponse.resultMsg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(FindpwdActivity.this, baseResponse.resultMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The parameter object goes through Utils.getSign before it is sent. Both
                    // outcomes only show a toast, either with the server's resultMsg or with a
                    // fixed failure text.
                    HttpMethods.getInstance().pincode(subscriber, Utils.getSign(param));
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.find_pwd_enter:
                // All five conditions must hold: Utils.isPassword accepts the password, both
                // fields are equal, and each length is strictly between 5 and 15, so 6 to 14
                // characters. For example, a matching 6-character password passes, while a
                // 15-character one falls to the checks below.
                if (Utils.isPassword(reistSetPwd.getText().toString()) && reistSetPwd.getText().toString().equals(surePwd.getText().toString()) && 5 < reistSetPwd.getText().length() && reistSetPwd.getText().length() < 15 && surePwd.getText().length() > 5 && surePwd.getText().length() < 15) {
                    dialog = new ProgressDialog(this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCancelable(true);
                    dialog.setMessage("请耐心等待");
                    dialog.show();
                    findpwd();
                } else if (reistSetPwd.getText() == null || reistSetPwd.getText().length() == 0 || surePwd.getText().length() == 0 || surePwd.getText() == null) {
                    Toast.makeText(this, "您的信息不完整", Toast.LENGTH_LONG).show();
                } else if (!Utils.isPassword(reistSetPwd.getText().toString())) {
                    Toast.makeText(this, "密码由英文和数字组成", Toast.LENGTH_LONG).show();
                } else if (reistSetPwd.getText().length() < 6 || reistSetPwd.getText().length() > 14 || surePwd.getText().length() < 6 || surePwd.getText().length() > 14 && reistSetPwd.getText().length() != 0 && surePwd.getText().length() != 0) {
                    Toast.makeText(this, "密码长度为6-14位", Toast.LENGTH_LONG).show();
                } else if (!reistSetPwd.getText().toString().equals(surePwd.getText().toString())) {
                    Toast.makeText(this, "重复密码不正确", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.find_pwd_back:
                finish();
                break;
        }
    }

    /**
     * Restarts the countdown. Any earlier timer is cancelled so that two timers never decrement
     * time together, time is reset to 60, and the new task fires after 100 ms and then every
     * second. The first tick shows 59, and the view is re-enabled on the sixtieth tick, when time
     * reaches 0, roughly a minute later.
     */
    public void Runtime() {
        if (timer != null) {
            timer.cancel();
        }
        time = 60;
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                time--;
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 100, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background timer so it no longer posts to the handler once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the phone number, the new password from reistSetPwd, and the SMS code. The code is
     * read from the field bound to login_edit_user_pwd.
     */
    private void findpwd() {
        FindpwdParam param = new FindpwdParam();
        param.setService("forgotpswd");
        param.setTelPhone(loginEditUserName.getText().toString());
        param.setPassWord(reistSetPwd.getText().toString());
        param.setVenCode(loginEditUserPwd.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The dialog was created just before findpwd was called, so it is set by the time
                // this runs.
                dialog.cancel();
                Toast.makeText(FindpwdActivity.this, "失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Every branch cancels the spinner first. Code 100 opens LoginActivity and
                // finishes this screen; -100, -500 and -300 show fixed snackbar texts; any other
                // code shows the server's resultMsg.
                switch (baseResponse.resultCode) {
                    case 100:
                        dialog.cancel();
                        Toast.makeText(FindpwdActivity.this, baseResponse.resultMsg + "", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(FindpwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case -100:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(), findPwdEnter, "验证码错误");
                        break;
                    case -500:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(), findPwdEnter, "用户不存在");
                        break;
                    case -300:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(), findPwdEnter, "密码安全度低");
                        break;
                    default:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(), findPwdEnter, baseResponse.resultMsg);
                        break;
                }
            }
        };

        HttpMethods.getInstance().base(subscriber, Utils.getSign(param));

    }
}
