/*
 * Runs the phone-number registration screen: it requests an SMS code, shows a 60-second resend
 * countdown, checks the two password fields and submits the registration. Clicking send_code
 * validates the number, starts RunTimer and posts a "sendmsm" PincodeParam. The timer thread
 * decrements time and messages handler, which updates sendCode on the main thread and stops the
 * timer at zero. Clicking login validates the passwords, shows dialog and calls regist, whose
 * subscriber closes dialog on every outcome and opens LoginActivity on success.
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

import com.landevel.entity.request.PincodeParam;
import com.landevel.entity.request.RegistParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 注册
 */
public class RegistActivity extends Activity {

    private ProgressDialog dialog;
    /**
     * Seconds left before the code can be resent; the timer thread writes it, handler reads it and
     * RunTimer resets it to 60.
     */
    private int time = 60;
    @BindView(R.id.regist_back)
    ImageView registBack;
    @BindView(R.id.login_edit_user_name)
    EditText loginEditUserName;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.reist_set_pwd)
    EditText reistSetPwd;
    @BindView(R.id.sure_pwd)
    EditText surePwd;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.login_edit_user_pwd)
    EditText loginEditUserPwd;

    /**
     * Cancelled and replaced on every RunTimer call, cancelled by handler once time reaches zero
     * and when the screen is destroyed.
     */
    private Timer timer;

    /**
     * Bound to the looper of the thread constructing the activity, so the countdown's view changes
     * run there and not on the Timer thread.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 1:
                    // Example: the first tick lowers time from 60 to 59 and shows "59秒后重发" with
                    // the button disabled; the sixtieth tick brings it to 0 and takes the else
                    // branch.
                    if (time>0){
                        sendCode.setEnabled(false);
                        sendCode.setText(time+"秒后重发");
                        sendCode.setTextColor(getResources().getColor(R.color.send_code));
                        sendCode.setTextSize(9);
                    }else{
                        timer.cancel();
                        sendCode.setText("发送验证码");
                        sendCode.setTextSize(9);
                        sendCode.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        // Registers this activity in CloseActivityClass.list alongside the other screens that add
        // themselves there.
        CloseActivityClass.list.add(this);
    }

    /**
     * The edit-field ids are bound here too, but no case matches them, so tapping those fields
     * does nothing in this method.
     */
    @OnClick({R.id.login, R.id.regist_back, R.id.login_edit_user_name,R.id.send_code,
            R.id.reist_set_pwd, R.id.sure_pwd,R.id.login_edit_user_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_back:
                finish();
                break;
            case R.id.send_code:
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds even if the request fails.
                if (Utils.isMobileNO(loginEditUserName.getText().toString())){
                    RunTimer();
                    PincodeParam pincodeParam=new PincodeParam();
                    pincodeParam.setService("sendmsm");
                    pincodeParam.setTelPhone(loginEditUserName.getText().toString());
                    pincodeParam.setType("1");
                    Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(RegistActivity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(HttpResult.BaseResponse baseResponse) {
                            // Both branches show the server's resultMsg; code 100 gets no extra
                            // handling here.
                            switch (baseResponse.resultCode){
                                case 100:
                                    Toast.makeText(RegistActivity.this,baseResponse.resultMsg,Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    Toast.makeText(RegistActivity.this,baseResponse.resultMsg,Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    };
                    // The request carries the result of Utils.getSign for the parameter object,
                    // not the object itself.
                    HttpMethods.getInstance().pincode(subscriber,Utils.getSign(pincodeParam));
                }else{
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.login:
                // Both fields must be 6 to 14 characters long: "abcde" (5) fails, "abc123" (6) and
                // a 14-character value pass, and 15 characters fail.
                if (Utils.isPassword(reistSetPwd.getText().toString())&&reistSetPwd.getText().toString().equals(surePwd.getText().toString())
                    &&5<reistSetPwd.getText().length()&&reistSetPwd.getText().length()<15&&
                        surePwd.getText().length()>5&&surePwd.getText().length()<15){
                    dialog = new ProgressDialog(this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Cancelable, so the user can dismiss the spinner while regist's request is
                    // still running.
                    dialog.setCancelable(true);
                    dialog.setMessage("请稍候");
                    dialog.show();
                    regist();
                }else{
                    // Picks one message in priority order: empty fields, then bad characters, then
                    // length, then mismatch. Example: "abc123" against "abc124" passes the first
                    // three checks and reaches the mismatch toast, provided Utils.isPassword
                    // accepts "abc123".
                    if (reistSetPwd.getText()==null||reistSetPwd.getText().length()==0||surePwd.getText().length()==0||surePwd.getText()==null){
                        Toast.makeText(this,"您的信息不完整",Toast.LENGTH_LONG).show();
                    }else if (!Utils.isPassword(reistSetPwd.getText().toString())){
                        Toast.makeText(this,"密码由英文和数字组成",Toast.LENGTH_LONG).show();
                    }else if(reistSetPwd.getText().length()<6||reistSetPwd.getText().length()>14||surePwd.getText().length()<6
                            ||(surePwd.getText().length()>14&&reistSetPwd.getText().length()!=0&&surePwd.getText().length()!=0)){
                        Toast.makeText(this,"密码长度为6-14位",Toast.LENGTH_LONG).show();
                    }else if(!reistSetPwd.getText().toString().equals(surePwd.getText().toString())){
                        Toast.makeText(this,"重复密码不正确",Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    /**
     * Ticks start after 100 ms and repeat every 1000 ms; each tick only decrements time and posts
     * message 1, leaving all view work to handler.
     */
    public void RunTimer(){
        if (timer != null) {
            timer.cancel();
        }
        // Reset here, not when the countdown ends, so that a tick still queued then finds no time
        // left instead of a fresh 60 that would lock the button again.
        time = 60;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                time--;
                Message message = handler.obtainMessage();
                message.what =1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 100, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 注册
     */
    private void regist(){
        RegistParam param=new RegistParam();
        param.setService("register");
        param.setLoginName(loginEditUserName.getText().toString());
        param.setPassWord(reistSetPwd.getText().toString());
        param.setRegisterType("1");
        // The verification code is read from loginEditUserPwd, while the password comes from
        // reistSetPwd, which has already been checked to match surePwd.
        param.setVenCode(loginEditUserPwd.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors also close the spinner, so the form is usable again.
                dialog.cancel();
                Utils.showSnackBar(getApplicationContext(),login,"注册异常");
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Every branch cancels dialog first, and only 100 leaves this screen by opening
                // LoginActivity and finishing. -100, -300 and -500 get fixed messages, and any
                // other code shows the server's resultMsg.
                switch (baseResponse.resultCode){
                    case 100:
                        dialog.cancel();
                        Toast.makeText(RegistActivity.this,baseResponse.resultMsg+"",Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(RegistActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case -100:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(),login,"验证码错误");
                        break;
                    case -300:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(),login,"密码安全度低");
                        break;
                    case -500:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(),login,"用户已存在");
                        break;
                    default:
                        dialog.cancel();
                        Utils.showSnackBar(getApplicationContext(),login,baseResponse.resultMsg);
                        break;

                }
            }
        };
        HttpMethods.getInstance().base(subscriber,Utils.getSign(param));
    }
}
