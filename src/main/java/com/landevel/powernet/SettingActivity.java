/*
 * Settings screen whose rows lead to password change, a feedback web page, a bottom share sheet,
 * the store listing, cache clearing, a version check and logout. A single onClick serves both the
 * settings rows and the buttons inside the share sheet, switching on the view id. Cache clearing
 * runs on a worker thread and reports through a Handler: message 0 or 1 dismisses the shared
 * ProgressDialog and shows the outcome. The version check dismisses that same dialog from its
 * subscriber. The activity registers itself in CloseActivityClass.list so logout can close it with
 * the others, and it forwards activity results to UMShareAPI so share callbacks reach
 * umShareListener.
 */
package com.landevel.powernet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.request.CheckVersionParam;
import com.landevel.entity.response.CheckVersion;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.DeleteCacheFile;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.dialog.UpdateDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Subscriber;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.modify_pwd)
    RelativeLayout modifyPwd;
    @BindView(R.id.feedback)
    RelativeLayout feedback;
    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(R.id.update)
    RelativeLayout update;

    @BindView(R.id.logout)
    TextView logout;

    @BindView(R.id.suggest)
    RelativeLayout suggest;

    @BindView(R.id.support)
    RelativeLayout support;
    @BindView(R.id.cachesize)
    TextView cachesize;

    /**
     * Shared by the clear-cache and update flows; each of those clicks replaces it with a new
     * instance, and the handler and the version subscriber dismiss whichever instance is current,
     * so it must be created and shown before either path calls back.
     */
    ProgressDialog dialog;

    /**
     * The share sheet dialog and its views are rebuilt on every suggest click; the cancel button
     * dismisses the most recently built sheet.
     */
    private Dialog share;
    private ImageView share_wx;
    private ImageView share_pyq;
    private ImageView share_qq;
    private ImageView share_wb;
    private Button share_cancle;
    private View view;

    /**
     * The same logo image is attached by all four share cases in onClick.
     */
    private UMImage imagelocal = new UMImage(SettingActivity.this, R.mipmap.logo_share);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settting);

        ButterKnife.bind(this);

        // Reading the cache size may throw; in that case the label keeps its layout text and the
        // screen still opens.
        try {
            cachesize.setText(DeleteCacheFile.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViews();

        // Registering here lets CloseActivityClass.exitClint finish this activity along with the
        // others on logout.
        CloseActivityClass.list.add(this);

    }

    private void setViews() {
        titleName.setText("设置");
        modifyPwd.setOnClickListener(this);
        feedback.setOnClickListener(this);
        logout.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        suggest.setOnClickListener(this);
        support.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * may touch views. It dismisses dialog first, then for 0 shows the success toast and the
     * recomputed cache size, and for 1 shows the failure toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case 0:
                    Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
                    try {
                        cachesize.setText(DeleteCacheFile.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(SettingActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Runs on the thread started from onClick. After clearing, it sleeps 3 * 1000 = 3000 ms before
     * posting 0, so the spinner stays up at least three seconds; any exception posts 1 instead.
     */
    class clearCache implements Runnable {
        public void run() {
            try {
                DeleteCacheFile.clearAllCache(SettingActivity.this);
                Thread.sleep(3 * 1000);
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_pwd:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("title", "意见反馈");
                // The feedback URL is built by string concatenation from the base URL, the service
                // name, the user id and the token, with sign set to Utils.md5 of
                // Utils.getTimeStamp().
                String url = HttpMethods.BASE_URL + "gateway.do?service=app.feedback.page" + "&userId=" + MyApplication
                        .getInstance().getUserIdStr() + "&userToken=" + MyApplication.getInstance().getUserToken() +
                        "&sign=" + Utils.md5(Utils.getTimeStamp());
                i.putExtra("url", url);
                startActivity(i);
                break;
            case R.id.suggest:
                // Inflated with no parent. Each share icon and the cancel button get this activity
                // as their listener, so their taps come back into this same onClick under their
                // own ids.
                view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.um_share, null);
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

                share = new Dialog(SettingActivity.this, R.style.ActionSheetDialogStyle);
                share.setContentView(view);
                Window dialogWindows = share.getWindow();
                // Bottom gravity combined with a MATCH_PARENT width and zero x/y offsets makes the
                // sheet span the full width along the bottom edge.
                dialogWindows.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                WindowManager.LayoutParams lps = dialogWindows.getAttributes();
                lps.width = WindowManager.LayoutParams.MATCH_PARENT;
                lps.x = 0;
                lps.y = 0;

                dialogWindows.setAttributes(lps);
                share.show();
                break;
            case R.id.support:
                // Passes this app's package id so the store opens this app's own listing.
                shareAppShop(SettingActivity.this, "com.landevel.powernet");
                break;
            case R.id.clear_cache:
                dialog = new ProgressDialog(SettingActivity.this);
                dialog.setMessage("正在清理...");
                dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
                // The worker thread must not touch views; it reports only through handler
                // messages.
                new Thread(new clearCache()).start();
                break;
            case R.id.update:
                dialog = new ProgressDialog(SettingActivity.this);
                dialog.setMessage("正在检查...");
                dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
                // The spinner is shown before the request starts, so both onError and onNext can
                // dismiss it.
                checkversion();
                break;
            case R.id.logout:
                new AlertDialog.Builder(this).setMessage("确定退出登录？").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored credentials are removed before navigating. Login then
                                // opens with CLEAR_TOP, and exitClint closes the registered
                                // activities.
                                MyApplication.getInstance().rmUserIdAndUserToken();
                                Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空activity
                                startActivity(i);
                                CloseActivityClass.exitClint();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.share_wx:
                // The four share cases differ only in the SHARE_MEDIA platform; the text, image,
                // target link and title are identical, and every result goes to umShareListener.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                        withText("汇聚国家电网、南方电网校园招聘考试最新资讯、备考攻略、辅导培训为一体的移动备考平台，一机在手，学习无忧！").
                        withMedia(imagelocal).
                        withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.landevel.powernet").
                        withTitle("电网人").setCallback(umShareListener).share();
                break;
            case R.id.share_wb:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).
                        withText("汇聚国家电网、南方电网校园招聘考试最新资讯、备考攻略、辅导培训为一体的移动备考平台，一机在手，学习无忧！").
                        withMedia(imagelocal).
                        withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.landevel.powernet").
                        withTitle("电网人").setCallback(umShareListener).share();
                break;
            case R.id.share_pyq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        withText("汇聚国家电网、南方电网校园招聘考试最新资讯、备考攻略、辅导培训为一体的移动备考平台，一机在手，学习无忧！").
                        withMedia(imagelocal).
                        withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.landevel.powernet").
                        withTitle("电网人").setCallback(umShareListener).share();
                break;
            case R.id.share_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).
                        withText("汇聚国家电网、南方电网校园招聘考试最新资讯、备考攻略、辅导培训为一体的移动备考平台，一机在手，学习无忧！").
                        withMedia(imagelocal).
                        withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.landevel.powernet").
                        withTitle("电网人").setCallback(umShareListener).share();
                break;
            case R.id.share_cancel_btn:
                // Dismisses the sheet built by the latest suggest click.
                share.dismiss();
                break;

        }
    }

    private void checkversion() {
        // Only the service and the system type are set, so this request carries no user id or
        // token.
        CheckVersionParam param = new CheckVersionParam();
        param.setService("app.version");
        param.setSystype("android");
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(SettingActivity.this, "检查失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Any result code other than 100 dismisses the spinner and is reported as already
                // up to date.
                if (baseResponse.resultCode == 100) {
                    dialog.dismiss();
                    final CheckVersion checkVersion = (CheckVersion) baseResponse.resultData;
                    try {
                        PackageManager pm = SettingActivity.this.getPackageManager();
                        PackageInfo info = pm.getPackageInfo(SettingActivity.this.getApplication()
                                .getPackageName(), 0);
                        //版本名
                        String versionName = info.versionName;
                        Log.e(TAG, "onNext: 服务器版本名：" + checkVersion.getVersionCode());
                        // An empty server version is replaced with the installed versionName
                        // before the comparison.
                        String versionCode = checkVersion.getVersionCode();
                        if (TextUtils.isEmpty(versionCode)) {
                            versionCode = versionName;
                        }

                        // The update dialog is built only when compareVersion(server, installed)
                        // is positive; zero or a negative result ends with the up-to-date toast.
                        if (Utils.compareVersion(versionCode, versionName) <= 0) {
                            Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_LONG).show();
                            return;
                        }
                        final UpdateDialog.Builder builder = new UpdateDialog.Builder(SettingActivity.this);
                        builder.setTitle("有新的版本:" + checkVersion.getVersionCode());
                        builder.setMessage(checkVersion.getUpdateContent());
                        builder.setOnOkClickListener("立即下载", new UpdateDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(UpdateDialog dialog) {
                                // The download link is PIC_URL followed by the server's android
                                // path, opened with ACTION_VIEW so a browser or other handler
                                // downloads it.
                                Uri uri = Uri.parse(HttpMethods.PIC_URL + checkVersion
                                        .getAndroidUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                builder.dismiss();
                            }
                        });
                        builder.setOnCancelClickListener("暂不更新", new UpdateDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(UpdateDialog dialog) {
                                builder.dismiss();
                            }
                        });
                        builder.create();
                        builder.show(SettingActivity.this.getWindow().getDecorView());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingActivity.this, "检查失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_LONG).show();
                }
            }
        };
        // The subscriber above handles the outcome; the request is signed through Utils.getSign
        // like the other calls.
        HttpMethods.getInstance().checkVerion(subscriber, Utils.getSign(param));
    }

    /**
     * 跳转到应用商店
     */
    public static void shareAppShop(Activity activity, String packageName){
        // Opens the market details URI for the given package with NEW_TASK. When no app handles
        // market URIs, startActivity throws and the catch shows the no-store toast instead.
        try {
            Uri uri = Uri.parse("market://details?id="+packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception e) {
            Toast.makeText(activity, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the outcome of every ShareAction started in onClick and maps success, error and
     * cancel to short toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(SettingActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SettingActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            // The throwable can be null, so the message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SettingActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share library finish its flow after returning from the
        // target app; without it the share listener may not be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
