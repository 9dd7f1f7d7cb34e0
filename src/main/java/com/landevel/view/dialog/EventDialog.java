/*
 * Pops up an image loaded from a server path. Tapping the image closes the dialog and calls
 * PicListener.click; tapping the close icon only closes it. The relative url is resolved in
 * onCreate, once the drawee view is bound.
 */
package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EventDialog extends Dialog {
    private PicListener listener;
    private String url;

    public interface PicListener {
        void click();
    }

    public EventDialog(Context context, PicListener listener, String url) {
        super(context);
        this.url = url;
        this.listener = listener;
        setCanceledOnTouchOutside(true);
    }

    @BindView(R.id.picture)
    SimpleDraweeView picture;
    @BindView(R.id.close)
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_event);
        ButterKnife.bind(this);
        // The path is appended to HttpMethods.PIC_URL by plain string concatenation, so url must
        // be relative to that base, e.g. a.png loads PIC_URL followed by a.png.
        Uri uri = Uri.parse(HttpMethods.PIC_URL + url);
        picture.setImageURI(uri);

    }

    @OnClick({R.id.picture, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picture:
                dismiss();
                listener.click();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }
}
