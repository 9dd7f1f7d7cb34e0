/*
 * Shows a registration-info screen whose single button opens MainActivity, and adds itself to the
 * static CloseActivityClass.list when it is created.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.util.CloseActivityClass;

public class ChooseCompanyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.titleName)
    TextView titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
        ButterKnife.bind(this);
        setViews();
        // The shared static list keeps a reference to this instance alongside the other screens
        // that register themselves there.
        CloseActivityClass.list.add(this);
    }

    private void setViews() {
        titleName.setText("填写注册信息");
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // MainActivity is started without calling finish, so this screen stays on the back
                // stack behind it.
                Intent intent = new Intent(ChooseCompanyActivity.this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
