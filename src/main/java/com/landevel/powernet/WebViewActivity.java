/*
 * Loads a web page in a WebView and lets the user share it. setViews reads the title, the optional
 * share text and the base url from the intent, configures the WebView, appends a timeStamp and a
 * sign to the url, and loads the result. That resulting realUrl is also the link every share
 * sends. The share button builds a bottom dialog in showDialog, and its buttons route to onClick,
 * which starts a ShareAction for the chosen platform and reports the outcome through
 * umShareListener. Links clicked inside the page stay in the same WebView, and the back key walks
 * its history before leaving the screen.
 */
package com.landevel.powernet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.util.CloseActivityClass;
import com.landevel.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.share)
    ImageView shareBtn;
    private Intent intent;
    /**
     * Built again on every showDialog call. onClick dismisses whichever dialog was built last.
     */
    private Dialog share;//分享对话框
    private View view;
    private ImageView share_wx, share_wb, share_pyq, share_qq;
    private Button share_cancle;
    /**
     * This field initializer runs while the activity is being constructed, before onCreate, with
     * the activity as its context.
     */
    private UMImage imagelocal = new UMImage(this, R.mipmap.logo_share);//分享内容缩略图
    /**
     * Default share text, replaced only by a non-null, non-empty "content" extra.
     */
    private String content = "汇聚国家电网、南方电网校园招聘考试最新资讯、备考攻略、辅导培训为一体的移动备考平台，一机在手，学习无忧！";
    /**
     * The url as actually loaded, including timeStamp and sign, reused as the share target so the
     * shared link matches the page shown.
     */
    private String realUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setViews();
        CloseActivityClass.list.add(this);
    }

    //设置视图
    private void setViews() {
        intent = getIntent();
        // Looked up again by the same id that ButterKnife already bound. The same is done for
        // webView below.
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(intent.getStringExtra("title"));
        // A null or empty extra keeps the default text.
        if (intent.getStringExtra("content") != null && intent.getStringExtra("content").length() > 0) {
            content = intent.getStringExtra("content");
        }
        webView = (WebView) findViewById(R.id.webView);
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
// 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Zoom and the wide viewport let the user pinch-zoom pages laid out wider than the screen.
        webView.getSettings().setSupportZoom(true);
//设置出现缩放工具 是否使用内置缩放机制
        webView.getSettings().setBuiltInZoomControls(true);
//扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
//自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//关闭概览模式
        webView.getSettings().setLoadWithOverviewMode(false);
//禁止访问内容提供者
        webView.getSettings().setAllowContentAccess(false);
        // DOM storage lets loaded pages use web storage such as localStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new HelloWebViewClient());

        // The "url" extra must already carry a query string, because the new parameters start with
        // "&". For example, "X?id=3" becomes "X?id=3&timeStamp=T&sign=" followed by the md5 of T.
        String timeStamp = Utils.getTimeStamp();
        realUrl = intent.getStringExtra("url") + "&timeStamp=" + timeStamp + "&sign=" + Utils.md5(timeStamp);
        webView.loadUrl(realUrl);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Every callback shows a toast. onError also logs the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            Log.d("plat", "platform" + platform);
            Toast.makeText(WebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            Toast.makeText(WebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            Toast.makeText(WebViewActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // The four share cases differ only in SHARE_MEDIA platform: WEIXIN, SINA, WEIXIN_CIRCLE or
        // QQ. Each shares content, the logo thumbnail, realUrl and the same title.
        switch (v.getId()) {
            case R.id.share_wx:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                        withText(content)
                        .withMedia(imagelocal)
                        .withTargetUrl(realUrl)
                        .withTitle("电网人")
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.share_wb:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).
                        withText(content)
                        .withMedia(imagelocal)
                        .withTargetUrl(realUrl)
                        .withTitle("电网人")
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.share_pyq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        withText(content)
                        .withMedia(imagelocal)
                        .withTargetUrl(realUrl)
                        .withTitle("电网人")
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.share_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).
                        withText(content)
                        .withMedia(imagelocal)
                        .withTargetUrl(realUrl)
                        .withTitle("电网人")
                        .setCallback(umShareListener)
                        .share();
                break;
            // share is assigned in showDialog, the same method that attaches this listener to the
            // cancel button, so it is set whenever this case runs.
            case R.id.share_cancel_btn:
                share.dismiss();
                break;
        }
    }

    private void showDialog() {
        // Inflated with no parent because the view becomes the dialog's content.
        view = LayoutInflater.from(this).inflate(R.layout.um_share, null);
        share_wx = (ImageView) view.findViewById(R.id.share_wx);
        share_wx.setOnClickListener(this);
        share_wb = (ImageView) view.findViewById(R.id.share_wb);
        share_wb.setOnClickListener(this);
        share_pyq = (ImageView) view.findViewById(R.id.share_pyq);
        share_pyq.setOnClickListener(this);
        share_qq = (ImageView) view.findViewById(R.id.share_qq);
        share_qq.setOnClickListener(this);
        share_cancle = (Button) view.findViewById(R.id.share_cancel_btn);
        share_cancle.setOnClickListener(this);
        share = new Dialog(this, R.style.ActionSheetDialogStyle);
        share.setContentView(view);
        Window dialogWindows = share.getWindow();
        // Bottom-left gravity plus full width and zero offsets lay the dialog across the bottom of
        // the screen as an action sheet.
        dialogWindows.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lps = dialogWindows.getAttributes();
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.x = 0; // 设置x坐标
        lps.y = 0; // 设置y坐标
        dialogWindows.setAttributes(lps);
        share.show();
    }

    /**
     * Changes only link handling. The page start and finish hooks just call the base class.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Go back in the web history on the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once no earlier page is left, the key falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
