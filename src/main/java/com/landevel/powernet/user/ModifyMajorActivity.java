/*
 * Lets the user edit one major text field, seeded from the caller's "major" extra, and sends it to
 * the user.info.update service through HttpMethods; the field is kept in tmpMajor once the server
 * accepts it. The private setResult returns tmpMajor when it is non-empty, otherwise the original
 * value, under result code 1, and finishes. It runs on server success, on the back view and on the
 * first hardware back press, so every exit hands the caller a value.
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

public class ModifyMajorActivity extends BaseActivity {

    @BindView(R.id.submit)
    TextView    submit;
    @BindView(R.id.delete)
    ImageView   delete;
    @BindView(R.id.major)
    EditText    major;
    @BindView(R.id.titleName)
    TextView titleName;
    private ProgressDialog dialog;
    /**
     * Value received from the caller; setResult falls back to it while tmpMajor is still empty.
     */
    private String majorNumber;
    /**
     * Starts empty so setResult can tell whether an update was accepted; it is assigned only on
     * the server's success, so leaving after a rejected submit returns the original value.
     */
    private String tmpMajor="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_major);
        ButterKnife.bind(this);

        // getStringExtra yields null when the extra is absent, and the length call below would
        // then throw, so callers must always pass "major".
        majorNumber = getIntent().getStringExtra("major");
        major.setText(majorNumber);
        // Puts the cursor after the last character, e.g. index 5 for a five-character value.
        major.setSelection(majorNumber.length());
    }

    @OnClick({R.id.submit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Blank input shows a prompt and sends no request; whitespace-only text is not
                // blank to TextUtils.isEmpty and goes through.
                if(TextUtils.isEmpty(major.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入专业",Toast.LENGTH_SHORT).show();
                    break;
                }
                updateMajor();
                break;
            case R.id.delete:
                major.setText("");
                break;
        }
    }

    private void updateMajor() {
        // Built once and reused on later submits. Non-cancelable keeps it on screen until one of
        // the subscriber callbacks closes it.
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
        param.setMajorStr(major.getText().toString());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // isShowing guards against a second dismiss after onNext already closed the
                // dialog.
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
                // Only resultCode 100 counts as success. Any other code shows the server's
                // resultMsg and leaves the screen open for another try.
                if (baseResponse.resultCode == 100) {
                    tmpMajor = major.getText().toString();
                    setResult();
                } else {
                    Toast.makeText(getApplicationContext(), baseResponse.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The request object goes through Utils.getSign before HttpMethods sends it, and the
        // subscriber receives the response.
        HttpMethods.getInstance().base(subscriber, Utils.getSign(param));
    }

    private void setResult() {
        Intent intent = new Intent();
        // Example: the caller passed "Math" and the user submitted "Physics", so "Physics" is
        // returned; with no submit, tmpMajor is "" and "Math" is returned.
        setResult(1,intent.putExtra("major",tmpMajor.length()>0?tmpMajor:majorNumber));
        finish();
    }

    @Override
    public void back(View v) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is intercepted. Returning true consumes it,
        // and setResult finishes the activity itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
