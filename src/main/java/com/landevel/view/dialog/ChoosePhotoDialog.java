/*
 * A dialog with two buttons that, when either is tapped, dismisses itself and then calls the
 * matching method of the ChooseListener given to its constructor. ButterKnife binds the click
 * handler in onCreate, after setContentView has built the buttons. Tapping outside only cancels
 * the dialog, with no listener call.
 */
package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.powernet.R;

/**
 * Asks where a new picture comes from: the gallery or the camera (PersonInfoActivity's avatar).
 */
public class ChoosePhotoDialog extends Dialog {

    public interface ChooseListener {
        void chooseGallery();

        void chooseCamera();
    }

    private ChooseListener chooseListener;

    public ChoosePhotoDialog(Context context, ChooseListener chooseListener) {
        super(context);
        this.chooseListener = chooseListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.gallery, R.id.camera})
    public void onClick(View view) {
        // Dismissed first, so the dialog is already closing when the listener runs.
        dismiss();
        switch (view.getId()) {
            case R.id.gallery:
                chooseListener.chooseGallery();
                break;
            case R.id.camera:
                chooseListener.chooseCamera();
                break;
        }
    }
}
