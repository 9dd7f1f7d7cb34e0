/*
 * Two-button confirmation dialog with a title supplied by the caller. Tapping left or right
 * dismisses it and calls the matching ChooseListener method.
 */
package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.powernet.R;

public class SendExamDialog extends Dialog {
    private ChooseListener chooseListener;
    private String titleText;

    public interface ChooseListener {
        void left();

        void right();
    }

    public SendExamDialog(Context context, String titleText, ChooseListener chooseListener) {
        super(context);
        this.titleText = titleText;
        this.chooseListener = chooseListener;
        // Back can't close it, so the user leaves only through one of the two buttons, and each
        // button triggers a callback.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_exam);
        ButterKnife.bind(this);
        // title is bound only on the line above, so the text the constructor stored can't be
        // applied any earlier.
        title.setText(titleText);
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.right)
    TextView right;

    @OnClick({R.id.left, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                dismiss();
                chooseListener.left();
                break;
            case R.id.right:
                dismiss();
                chooseListener.right();
                break;

        }
    }
}
