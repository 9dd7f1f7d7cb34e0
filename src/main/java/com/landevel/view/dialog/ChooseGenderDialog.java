/*
 * Two-choice dialog whose title and button labels come from the constructor and whose current
 * choice is marked by a string code. The strings are kept in fields until onCreate inflates and
 * binds the views, and are then copied onto them. A click dismisses the dialog and calls button1
 * or button2 on the listener.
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

public class ChooseGenderDialog extends Dialog {
    private String titleText, button1Text, button2Text,gender;

    public interface ChooseListener {
        void button2();

        void button1();
    }

    public ChooseGenderDialog(Context context, String titleText, String button1Text, String button2Text, ChooseListener chooseListener, String gender) {
        super(context);
        this.chooseListener = chooseListener;
        this.titleText = titleText;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.gender=gender;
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
        setContentView(R.layout.dialog_choose_gender);
        // Binding has to follow setContentView, because the BindView fields are looked up in the
        // inflated layout. Before onCreate they are null, which is why the texts are applied here
        // and not in the constructor.
        ButterKnife.bind(this);
        title.setText(titleText);
        button1.setText(button1Text);
        button2.setText(button2Text);
        // Values other than "1" or "2", null among them, leave both buttons unhighlighted.
        if("1".equals(gender)){
            button1.setTextColor(getContext().getResources().getColor(R.color.white));
            button1.setBackgroundResource(R.drawable.shape_blue_round);
        }
        else if("2".equals(gender)){
            button2.setTextColor(getContext().getResources().getColor(R.color.white));
            button2.setBackgroundResource(R.drawable.shape_blue_round);
        }

    }

    @OnClick({R.id.button2, R.id.button1})
    public void onClick(View view) {
        // Each case dismisses before calling back. The listener has no null check, so a null one
        // fails on the first click.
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
