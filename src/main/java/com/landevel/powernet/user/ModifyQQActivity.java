/*
 * Edits a QQ value taken from the "qq" extra and sends it through HttpMethods as a
 * user.info.update request; the field is kept in tmpQQ once the server accepts it. The private
 * setResult returns tmpQQ if it is non-empty, otherwise the
 * original, with result code 1, and finishes. Server success, the back view and the first hardware
 * back press all end through setResult.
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

public class ModifyQQActivity extends BaseActivity {

    @BindView(R.id.submit)
    TextView    submit;
    @BindView(R.id.delete)
    ImageView   delete;
    @BindView(R.id.qq)
    EditText    qq;
    @BindView(R.id.titleName)
    TextView titleName;
    private ProgressDialog dialog;
    /**
     * Caller's original value, the fallback for setResult.
     */
    private String qqNumber;
    /**
     * Assigned when the server accepts the update, so a rejected edit is not returned as saved.
     */
    private String tmpQQ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_qq);
        ButterKnife.bind(this);

        // A missing "qq" extra gives null, and the length call below would throw.
        qqNumber = getIntent().getStringExtra("qq");
        qq.setText(qqNumber);
        // Puts the cursor at the end, e.g. index 9 for a nine-digit value.
        qq.setSelection(qqNumber.length());

    }

    @OnClick({R.id.submit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Nothing is sent for an empty field; a prompt toast appears instead.
                if(TextUtils.isEmpty(qq.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入QQ",Toast.LENGTH_SHORT).show();
                    break;
                }
                updateQQ();
                break;
            case R.id.delete:
                qq.setText("");
                break;
        }
    }

    private void updateQQ() {
        // One dialog instance serves every submit. Being non-cancelable, it stays until a
        // subscriber callback dismisses it.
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
        param.setQq(qq.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // Checked first because onNext may already have dismissed the dialog.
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
                // Code 100 closes the screen with the new value. Any other code shows resultMsg so
                // the user can retry.
                if (baseResponse.resultCode == 100) {
                    tmpQQ = qq.getText().toString();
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
        // Example: the original is "12345" and "67890" was submitted, so "67890" is returned; with
        // no submit, "12345" comes back.
        setResult(1,intent.putExtra("qq",tmpQQ.length()>0?tmpQQ:qqNumber));
        finish();
    }

    @Override
    public void back(View v) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back event; setResult finishes the activity, so super is not
        // called for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
