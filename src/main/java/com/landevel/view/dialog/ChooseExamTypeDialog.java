/*
 * Shows four tappable options in a dialog and forwards the tapped one to the ChooseListener given
 * at construction. Views are bound by ButterKnife in onCreate, and every click closes the dialog
 * before calling the matching listener method.
 */
package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.powernet.R;

public class ChooseExamTypeDialog extends Dialog {
    private ChooseListener chooseListener;

    public interface ChooseListener {
        void practise();

        void collect();

        void exam();
        void wrong();
    }

    public ChooseExamTypeDialog(Context context, ChooseListener chooseListener) {
        super(context);
        this.chooseListener = chooseListener;
        setCanceledOnTouchOutside(true);
    }

    @BindView(R.id.practise)
    LinearLayout practise;
    @BindView(R.id.exam)
    LinearLayout exam;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.wrong)
    LinearLayout wrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_exam_type);
        ButterKnife.bind(this);
    }

    /**
     * Routes on the clicked view's id. dismiss runs first, so the dialog is already closing when
     * the callback opens the next screen or dialog. The listener is called without a null check,
     * so it must be non-null.
     */
    @OnClick({R.id.collect, R.id.exam, R.id.practise, R.id.wrong})
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.practise:
                chooseListener.practise();
                break;
            case R.id.collect:
                chooseListener.collect();
                break;
            case R.id.exam:
                chooseListener.exam();
                break;
            case R.id.wrong:
                chooseListener.wrong();
                break;

        }
    }

}
