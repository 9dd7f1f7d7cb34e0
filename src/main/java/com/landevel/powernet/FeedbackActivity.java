/*
 * Shows the feedback screen with its title, a content field and a button, and receives the
 * button's clicks through its own View.OnClickListener.
 */
package com.landevel.powernet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.content)
    EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        titleName.setText("意见反馈");
        // Registering this activity as the button's listener is what routes those clicks to
        // onClick below.
        button.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                break;
        }
    }
}
