/*
 * Asks the user to choose between a left and a right action and reports the choice through
 * ChooseListener after closing itself. The title comes from the layout unchanged, and a back press
 * closes the dialog without calling either method.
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

public class QuiteExamDialog extends Dialog {
    private ChooseListener chooseListener;

    public interface ChooseListener {
        void left();

        void right();
    }

    public QuiteExamDialog(Context context, ChooseListener chooseListener) {
        super(context);
        this.chooseListener = chooseListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quite_exam);
        ButterKnife.bind(this);
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.right)
    TextView right;

    @OnClick({R.id.left, R.id.right})
    public void onClick(View view) {
        // Both branches dismiss first and then call the listener, which has no null check.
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
