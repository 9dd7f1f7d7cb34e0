/*
 * Two-choice dialog for a status value, built like the gender dialog. It keeps the title, labels
 * and status code from the constructor and applies them once onCreate has bound the views. A click
 * closes it and reports button1 or button2 to the listener.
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

public class ChooseStatuDialog extends Dialog {
    private String titleText, button1Text, button2Text, status;

    public interface ChooseListener {
        void button2();

        void button1();
    }

    public ChooseStatuDialog(Context context, String titleText, String button1Text, String button2Text, ChooseListener chooseListener, String status) {
        super(context);
        this.chooseListener = chooseListener;
        this.titleText = titleText;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.status = status;
        setCanceledOnTouchOutside(true);
    }

    private ChooseListener chooseListener;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the gender dialog layout, so that layout must keep the title, button1 and button2
        // ids this class binds to.
        setContentView(R.layout.dialog_choose_gender);
        ButterKnife.bind(this);
        title.setText(titleText);
        button1.setText(button1Text);
        button2.setText(button2Text);
        // "1" highlights button1, "2" highlights button2, anything else (null too) neither.
        if ("1".equals(status)) {
            button1.setTextColor(getContext().getResources().getColor(R.color.white));
            button1.setBackgroundResource(R.drawable.shape_blue_round);
        } else if ("2".equals(status)) {
            button2.setTextColor(getContext().getResources().getColor(R.color.white));
            button2.setBackgroundResource(R.drawable.shape_blue_round);
        }

    }

    @OnClick({R.id.button2, R.id.button1})
    public void onClick(View view) {
        // dismiss comes before the callback in both cases. chooseListener is used unchecked, so it
        // must not be null.
        switch (view.getId()) {
            case R.id.button2:
                dismiss();
                chooseListener.button2();
                break;
            case R.id.button1:
                dismiss();
                chooseListener.button1();
                break;
        }
    }
}
