/*
 * Modal consent dialog showing a fixed HTML-formatted message and three tappable texts: agree,
 * disagree and the message itself. onCreate inflates the layout, looks up the views in init, sizes
 * the window in setSize and then wires each view to its optional listener. The listeners can be
 * set before or after showing, because they are read at click time. Back and outside touches can't
 * close the dialog, and no click here dismisses it, so callers close it from their listeners.
 */
package com.landevel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landevel.powernet.R;

public class MyDialog extends Dialog {
    private String titleStr, contentStr, confirmStr, cancelStr;
    private TextView mTv_agree;
    private TextView mTv_content;
    private TextView mTv_no_agree;
    private OnYesClickListener onYesClickListener;
    private OnNoClickListener onNoClickListener;
    private OnContentClickListener onContentClickListener;
    private Context mContext;


    public interface OnContentClickListener {
        void OnContent();
    }

    public interface OnYesClickListener {
        void confirm();
    }

    public interface OnNoClickListener {
        void cancel();
    }



    public MyDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * 初始化界面的确定和取消监听器
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects requestFeature once content has
        // been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        // Together with the next line this blocks every user-initiated close, so the listeners are
        // the only route out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        init();
        //设置窗口大小和背景
        setSize();
        //初始化界面控件的事件
        mTv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYesClickListener != null) {
                    onYesClickListener.confirm();
                }
            }
        });
        mTv_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNoClickListener != null) {
                    onNoClickListener.cancel();
                }
            }
        });

        mTv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.OnContent();
                }
            }
        });
    }


    /**
     * 从XML中映射过来控件
     */
    private void init() {
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mTv_agree = (TextView) findViewById(R.id.tv_agree);
        mTv_no_agree = (TextView) findViewById(R.id.tv_no_agree);
        // The policy title is wrapped in a font tag, so Html.fromHtml renders it in its own color,
        // apart from the surrounding text.
        String st1="<font color='#5CACEE'>《电网人隐私政策》</font>";
        String st2="感谢您选择星河学堂电网人！<br>我们非常重视您的个人信息和隐私保护。<br>为了更好地保护您的个人权益，在您" +
                "使用我们的产品前，请您认真阅读"+st1+"的全部内容，点击同意并接受全部条款后开始使用我们的产品和服务。";
        // fromHtml treats \n as whitespace, so the line breaks are written as <br>.
        mTv_content.setText(Html.fromHtml(st2));

    }

    /**
     * 设置控件的显示属性
     */
    private void setSize() {
        Window dialogWindow = this.getWindow();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        int screenWidth = d.getWidth();//获取屏幕分辨率 宽
        int screenHeight = d.getHeight();//获取屏幕分辨率 高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size comes from the display: on a 1080 by 1920 screen this gives 972 by 960 pixels,
        // centered by the gravity below.
        lp.width = (int) (screenWidth * 0.9);
        lp.height = (int) (screenHeight * 0.5);
        lp.gravity = Gravity.CENTER;
        // Color 0 is fully transparent. It replaces the window's default background, so only the
        // layout's own drawing shows.
        ColorDrawable color = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(color);
        dialogWindow.setAttributes(lp);
    }


    /**
     * A null text leaves the stored label unchanged. The listener is replaced even when null, and
     * then an agree click does nothing.
     */
    public void setOnYesClick(String text, OnYesClickListener onYesClickListener) {
        if (text != null) {
            this.confirmStr = text;
        }
        this.onYesClickListener = onYesClickListener;
    }

    public void setOnNoClick(String text, OnNoClickListener onNoClickListener) {
        if (text != null) {
            this.cancelStr = text;
        }
        this.onNoClickListener = onNoClickListener;
    }


    public void setOnContentClickListener(String text, OnContentClickListener onContentClickListener) {
        if (text != null) {
            this.cancelStr = text;
        }
        this.onContentClickListener = onContentClickListener;
    }


    public void setTile(String title) {
        this.titleStr = title != null ? title : "";
    }


    public void setContent(String content) {
        this.contentStr = content != null ? content : "";
    }

}
