/*
 * Asks the user to pick one of two work types and saves the choice on the server before entering
 * the main screen. The radio group listener recolors the labels as the selection changes. The
 * enter click maps the checked button to a status code and calls changeStatus. changeStatus sends
 * the update and, on success, stores the status in MyApplication, opens MainActivity and finishes.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.UpdateUserInfoParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import rx.Subscriber;

public class CompletionInfoActivity extends BaseActivity {

    @BindView(R.id.parentGroup)
    RadioGroup parentgroup;
    @BindView(R.id.school_test)
    RadioButton schoolTest;
    @BindView(R.id.company_test)
    RadioButton companyTest;
    @BindView(R.id.enter)
    TextView enter;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titleName)
    TextView titleName;
    private ProgressDialog dialog;

    private static SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completioninfo);
        ButterKnife.bind(this);
        // Both labels are reset before the checked one is turned white, so only the selected label
        // is ever white; a checked id matching neither button leaves the colors as they are.
        parentgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == schoolTest.getId()) {
                    cleanSeclect();
                    schoolTest.setTextColor(getResources().getColor(R.color.white));
                } else if (checkedId == companyTest.getId()) {
                    cleanSeclect();
                    companyTest.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        CloseActivityClass.list.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseActivityClass.list.remove(this);
    }

    /**
     * The two radio buttons are bound here but have no case in the switch, so clicking them does
     * nothing in this method; their look is handled by the group listener set in onCreate.
     */
    @OnClick({R.id.back, R.id.enter, R.id.school_test, R.id.company_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.enter:
                // School maps to status "1" and company to "2"; with neither checked, a toast asks
                // for a choice and no request is sent.
                if (schoolTest.isChecked()) {
                    changeStatus("1");
                } else if (companyTest.isChecked()) {
                    changeStatus("2");
                } else {
                    Toast.makeText(CompletionInfoActivity.this, "请选择类型", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void cleanSeclect() {
        schoolTest.setTextColor(getResources().getColor(R.color.school_company));
        companyTest.setTextColor(getResources().getColor(R.color.school_company));

    }

    /**
     * statu is final because the subscriber's onNext reads it later, to store the same value
     * locally once the server accepts it.
     */
    private void changeStatus(final String statu) {
        if (dialog == null) {
            dialog = new ProgressDialog(CompletionInfoActivity.this);
            dialog.setMessage("请稍后...");
            dialog.setCancelable(false);
        }
        dialog.show();

        UpdateUserInfoParam updateUserInfoParam = new UpdateUserInfoParam();
        updateUserInfoParam.setService("user.info.update");
        updateUserInfoParam.setUserId(MyApplication.getInstance().getUserIdStr());
        updateUserInfoParam.setUserToken(MyApplication.getInstance().getUserToken());
        updateUserInfoParam.setWorkStatus(statu);

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // onNext also dismisses the dialog, so on success dismiss runs twice; the dialog
                // is created only once and reused on later attempts.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                dialog.dismiss();
                // Only resultCode 100 counts as success. The local status is updated only after
                // the server confirms, so a failed call leaves MyApplication unchanged and any
                // other code shows the server's message.
                if (baseResponse.resultCode == 100) {
                    MyApplication.getInstance().setWorkStatus(statu);
                    Intent intent = new Intent(CompletionInfoActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, baseResponse.resultMsg);
                }
            }
        };

        HttpMethods.getInstance().base(subscriber, Utils.getSign(updateUserInfoParam));
    }
}
