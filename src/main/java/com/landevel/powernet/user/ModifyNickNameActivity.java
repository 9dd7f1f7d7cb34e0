/*
 * Edits the nickname passed in the "nickname" extra and sends it as a user.info.update request
 * through HttpMethods. Unlike a plain field copy, tmpNickName is filled only after the server
 * reports success. The private setResult therefore returns the new name only on success, and the
 * original otherwise. It uses result code 0 and finishes the activity. The same method runs from
 * the back view and from the first hardware back press.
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

public class ModifyNickNameActivity extends BaseActivity {

    @BindView(R.id.submit)
    TextView    submit;
    @BindView(R.id.delete)
    ImageView   delete;
    @BindView(R.id.nickName)
    EditText    nickName;
    private ProgressDialog dialog;
    /**
     * Value received from the caller, returned whenever no successful update has happened.
     */
    private String nickname;
    /**
     * Stays empty until onNext sees a success, which is what makes setResult fall back to
     * nickname.
     */
    private String tmpNickName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        ButterKnife.bind(this);

        // A missing extra gives null here, and setSelection's length call would then throw, so the
        // caller must supply "nickname".
        nickname = getIntent().getStringExtra("nickname");
        nickName.setText(nickname);
        // The cursor goes to the end of the text, e.g. position 3 for a three-character name.
        nickName.setSelection(nickname.length());
    }

    @OnClick({R.id.submit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // An empty field stops the click with a prompt toast, and no dialog or request
                // follows.
                if(TextUtils.isEmpty(nickName.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入昵称",Toast.LENGTH_SHORT).show();
                    break;
                }
                updateNickName();
                break;
            case R.id.delete:
                nickName.setText("");
                break;
        }
    }

    private void updateNickName() {
        // The dialog is created lazily on the first submit and kept for later ones. Because it
        // cannot be cancelled, input is blocked while a request is pending.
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
        // The request reads the field directly rather than from tmpNickName, which is still empty
        // at this point.
        param.setNickName(nickName.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // onNext dismisses without checking, so these callbacks check isShowing first.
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
                if (baseResponse.resultCode==100) {
                    // The field is read again here, so text edited while the request was pending
                    // would be returned. In practice the non-cancelable dialog blocks such edits.
                    tmpNickName = nickName.getText().toString();
                    setResult();
                } else {
                    // A non-100 code keeps the activity open and shows the server's resultMsg.
                    Toast.makeText(getApplicationContext(), baseResponse.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(param));
    }

    private void setResult() {
        Intent intent = new Intent();
        // Example: the caller passed "Tom" and the update to "Jerry" succeeded, so "Jerry" is
        // returned; after a failure or plain back, "Tom" is returned.
        setResult(0,intent.putExtra("nickname",tmpNickName.length()>0?tmpNickName:nickname));
        finish();
    }

    @Override
    public void back(View v) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts only the initial back press. Returning true stops the default handling, since
        // setResult already calls finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
