/*
 * Builds a full-screen popup from a layout with title, message, ok and cancel views and exposes it
 * through a chainable Builder. The constructor inflates the view and creates the PopupWindow at
 * once, so the setters can fill in texts before show. show and dismiss check isShowing, so
 * repeated calls do nothing. Clicks never close the popup themselves: each button passes the
 * UpdateDialog to its OnDialogClickListener, which decides whether to call dismiss.
 */
package com.landevel.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevel.powernet.R;

public class UpdateDialog {

    private View mView;
    private PopupWindow mPopupWindow;
    private TextView mTitle, mContent, ok, cancel;
    private Context _context;

    /**
     * Package-private, so outside this package the popup is obtained through Builder.
     */
    UpdateDialog(Context context) {
        _context = context;
        mView = View.inflate(context, R.layout.update_layout, null);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mContent = (TextView) mView.findViewById(R.id.content);
        ok = (TextView) mView.findViewById(R.id.ok);
        cancel = (TextView) mView.findViewById(R.id.cancel);
        int width = context.getResources().getDisplayMetrics().widthPixels;//取出屏幕的大小
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Sized to the full screen in pixels and created focusable (the last argument), so the
        // popup takes touch and key input while shown.
        mPopupWindow = new PopupWindow(mView, width, height, true);
    }

    /**
     * 显示弹窗
     *
     * @param anchor
     */
    public void show(View anchor) {
        // The anchor is used only to reach its window, so it must be attached. The popup is
        // centered there with no offset.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    /**
     * 设置内容文字
     *
     * @param message
     */
    public void setMessage(String message) {
        this.mContent.setText(message);
    }

    /**
     * 设置点击事件
     *
     * @param text
     * @param listener
     */
    public void setOnOkClickListener(String text, final OnDialogClickListener listener) {
        // Text and listener go straight onto the view, so calling this again replaces the previous
        // listener. A null listener fails only when the button is clicked.
        ok.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(UpdateDialog.this);
            }
        });
    }

    /**
     * 设置点击事件
     *
     * @param text
     * @param listener
     */
    public void setOnCancelClickListener(String text, final OnDialogClickListener listener) {
        cancel.setText(text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(UpdateDialog.this);
            }
        });
    }

    /**
     * 链式调用
     */
    public static class Builder {

        private UpdateDialog mDialog;

        public Builder(Context context) {
            mDialog = new UpdateDialog(context);
        }

        /**
         * Returns the instance the Builder has been configuring, so later Builder calls still
         * change it.
         */
        public UpdateDialog create() {

            return mDialog;
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setOnOkClickListener(String text, final OnDialogClickListener listener) {
            mDialog.setOnOkClickListener(text, listener);
            return this;
        }

        public Builder setOnCancelClickListener(String text, final OnDialogClickListener listener) {
            mDialog.setOnCancelClickListener(text, listener);
            return this;
        }

        public void show(View anchor) {
            mDialog.show(anchor);
        }

        public void dismiss() {
            mDialog.dismiss();
        }
    }


    /**
     * 点击事件回调
     */
    public interface OnDialogClickListener {
        void onClick(UpdateDialog dialog);
    }
}
