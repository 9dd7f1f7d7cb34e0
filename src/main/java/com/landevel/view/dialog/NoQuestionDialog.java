package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.powernet.R;

/**
 * Tells that there are no questions; its one button dismisses and notifies the listener. The back
 * key cannot close it.
 */
public class NoQuestionDialog extends Dialog {
    private ButtonListener buttonListener;

    public interface ButtonListener {
        void button();
    }

    public NoQuestionDialog(Context context, ButtonListener buttonListener) {
        super(context);
        this.buttonListener = buttonListener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_question);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button)
    public void onClick() {
        dismiss();
        buttonListener.button();
    }
}
