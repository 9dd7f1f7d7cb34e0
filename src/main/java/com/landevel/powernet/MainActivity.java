/*
 * Hosts the app's main tabbed screen and runs two startup requests once the user has consented.
 * onCreate binds the views and builds the non-swipeable pager and its tabs, then checks a stored
 * "Agreed" flag. If the flag is set, it starts the version check and the event fetch at once;
 * otherwise a consent dialog gates both, and declining ends the process. Each request builds a
 * parameter object, signs it with Utils.getSign and hands it to HttpMethods with a Subscriber
 * whose onNext acts on resultCode 100. The adapter field is shared with setUserInfo, which
 * forwards user data to the tab fragment at index 3.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.MainAdapter;
import com.landevel.entity.request.CheckVersionParam;
import com.landevel.entity.request.event.EventParam;
import com.landevel.entity.response.CheckVersion;
import com.landevel.entity.response.UserInfo;
import com.landevel.entity.response.event.EventListData;
import com.landevel.fragment.Fragment3;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.SharedPreferencesUtil;
import com.landevel.util.Utils;
import com.landevel.view.dialog.EventDialog;
import com.landevel.view.dialog.MyDialog;
import com.landevel.view.dialog.UpdateDialog;
import com.landevel.view.viewpager.NonSwipeableViewPager;

import java.util.List;

import rx.Subscriber;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Created in setViews during onCreate and read later by setUserInfo, so setUserInfo needs
     * onCreate to have run first.
     */
    private MainAdapter adapter;
    /**
     * True for 4 seconds after a first back press; while it is true, the next back press falls
     * through to the default handling.
     */
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The tabs are built before the consent check, so the screen exists whether or not the
        // dialog is shown.
        setViews();
        // The flag persists across launches: once confirm stores true, later onCreate calls skip
        // the dialog and go straight to the requests.
        boolean agreed = SharedPreferencesUtil.getInstance().getBoolean("Agreed", false);
        if (agreed) {
            checkversion();
            getData();
            // The activity joins CloseActivityClass.list only after consent, either here or in
            // confirm below.
            CloseActivityClass.list.add(this);
        } else {
            final MyDialog myDialog = new MyDialog(this);
            myDialog.setOnYesClick("", new MyDialog.OnYesClickListener() {
                @Override
                public void confirm() {
                    SharedPreferencesUtil.getInstance().putBoolean("Agreed", true);
                    myDialog.dismiss();
                    checkversion();
                    getData();
                    CloseActivityClass.list.add(MainActivity.this);
                }
            });
            myDialog.setOnContentClickListener("", new MyDialog.OnContentClickListener() {
                @Override
                public void OnContent() {
                    // Opens the privacy screen on top while the consent dialog stays up, so the
                    // user comes back to the same choice.
                    startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
                }
            });
            myDialog.setOnNoClick("", new MyDialog.OnNoClickListener() {
                @Override
                public void cancel() {
                    myDialog.dismiss();
                    // Declining ends the whole process rather than just finishing this activity,
                    // so neither request runs.
                    System.exit(0);
                }
            });
            myDialog.show();
        }

    }



    private void setViews() {
        adapter = new MainAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets the custom view the adapter builds for its index; setupWithViewPager has
        // already created one tab per page, so the tab count matches the pages.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
        // The pager ends on page 0 either way; the detour through page 1 makes the move to page 0
        // a real change of item, which a call with the already current index would not be.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets isExit; a second press at 3 s exits,
        // but one at 5 s finds the flag reset and shows the toast again.
        if (!isExit) {
            Toast.makeText(this, "再按一下退出", Toast.LENGTH_LONG).show();
            isExit = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 4000);
        } else {
            super.onBackPressed();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        // The cast assumes the adapter returns a Fragment3 at position 3; any other type there
        // throws ClassCastException.
        Fragment3 item = (Fragment3) adapter.getItem(3);
        item.setUserInfo(userInfo);
    }

    /**
     * 此方法用于检车服务器版本号
     * 如果服务器版本号大于当前版本号
     * 弹出更新dialog
     */
    private void checkversion() {
        CheckVersionParam checkVersionParam = new CheckVersionParam();
        checkVersionParam.setService("app.version");
        checkVersionParam.setSystype("android");
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // 100 is the success code; any other code, or a call to onError, leaves the user
                // with no dialog and no message.
                if (baseResponse.resultCode == 100) {
                    final CheckVersion checkVersion = (CheckVersion) baseResponse.resultData;
                    try {
                        PackageManager manager = getPackageManager();
                        PackageInfo packageInfo = manager.getPackageInfo(getApplication().getPackageName(), 0);
                        String versionName = packageInfo.versionName;

                        Log.e(TAG, "onNext: 服务器版本名：" + checkVersion.getVersionCode());
                        String versionCode;
                        // An empty server version falls back to the installed name, so the
                        // comparison is then made between two equal strings.
                        if (!TextUtils.isEmpty(checkVersion.getVersionCode())) {
                            versionCode = checkVersion.getVersionCode();
                        } else {
                            versionCode = versionName;
                        }
                        // Only a positive result from Utils.compareVersion, meaning the server
                        // version ranks above the installed one, shows the update dialog.
                        if (Utils.compareVersion(versionCode, versionName) > 0) {
                            UpdateDialog.Builder builder = new UpdateDialog.Builder(MainActivity.this);
                            builder.setTitle("有新的版本:" + checkVersion.getVersionCode());
                            builder.setMessage(checkVersion.getUpdateContent());
                            builder.setOnOkClickListener("立即下载", new UpdateDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(UpdateDialog dialog) {
                                    // The download link is androidUrl appended to
                                    // HttpMethods.PIC_URL and handed to ACTION_VIEW, so whichever
                                    // app handles that URI opens it.
                                    Uri uri = Uri.parse(HttpMethods.PIC_URL + checkVersion.getAndroidUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            builder.setOnCancelClickListener("暂不更新", new UpdateDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(UpdateDialog dialog) {
                                    Toast.makeText(MainActivity.this, "非常抱歉，您需要更新此版本才能继续使用", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.create();
                            builder.show(getWindow().getDecorView());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // The request runs asynchronously through the subscriber, so this method returns at once
        // and onCreate goes on to getData.
        HttpMethods.getInstance().checkVerion(subscriber, Utils.getSign(checkVersionParam));
    }

    //进入应用，获取正在进行中的一个活动信息，显示出来
    private void getData() {
        EventParam eventParam = new EventParam();
        eventParam.setService("activity.list");
        // Only the first page is requested, and only its first entry is shown.
        eventParam.setPageNo("1");
        // The user id and token are read from the application singleton at call time, so the
        // request carries whatever values it holds then.
        eventParam.setUserId(MyApplication.getInstance().getUserIdStr());
        eventParam.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), "tfsf", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode == 100) {
                    List<EventListData> list = (List<EventListData>) baseResponse.resultData;
                    final EventListData event = list.get(0);
                    EventDialog dialog = new EventDialog(MainActivity.this, new EventDialog.PicListener() {
                        @Override
                        public void click() {
                            //去活动详情
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "活动详情");
                            intent.putExtra("content", event.getShortTitle());
                            // The detail URL is BASE_URL plus the activity.detail service and this
                            // event's id; for example, id 42 gives
                            // ...gateway.do?service=activity.detail&activityId=42.
                            intent.putExtra("url", HttpMethods.BASE_URL + "gateway.do?service=activity.detail&activityId=" + event.getActivityId());
                            startActivity(intent);
                        }
                    }, event.getThumbPath());
                    // This must come before show, because a Dialog accepts window features only
                    // before its content view is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                } else {
                    // Any code other than 100 is reported as there being no ongoing event.
                    Toast.makeText(getApplicationContext(), "没有活动", Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getEventList(subscriber, Utils.getSign(eventParam));
    }


}
