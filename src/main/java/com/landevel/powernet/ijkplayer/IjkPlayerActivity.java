/*
 * Plays one video in a fullscreen player, either a local file or an online stream, and for online
 * videos lets the user download it or collect it. initView reads the intent extras that pick the
 * mode and the purchase flags. initData then hands the source to the player, and only after that
 * does onCreate start the repeating trial check. The check stops an online video that is neither
 * bought nor free at five minutes and sends the user to the buy list. A download writes a
 * LoadingVideo row before DownloadService is started, and a collect request flips the favourite
 * state on the server.
 */
package com.landevel.powernet.ijkplayer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.landevel.database.DBUtil.DBUtils;
import com.landevel.database.bean.DaoSession;
import com.landevel.database.bean.LoadingVideo;
import com.landevel.database.bean.LoadingVideoDao;
import com.landevel.entity.download.AppInfo;
import com.landevel.entity.request.VideoCollectParam;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.order.BuyListActivity;
import com.landevel.service.DownloadService;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * @Description: 视频播放界面
 */
public class IjkPlayerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The player view; initData configures it and run polls its position.
     */
    JCVideoPlayerStandard jcVideoPlayerStandard;
    /**
     * Online source URL from the "path" extra; it stays empty for local playback.
     */
    private String path = "";
    private String localPath;
    private Intent intent;
    private String title = "";
    private String image = "";
    /**
     * These flags are filled from intent extras in initView; when a non-empty "localPath" is
     * present, isCollect, sourceId, isBuy and isFree keep these defaults.
     */
    private Boolean isCollect = false;
    private int sourceId = 0;
    private Boolean isBuy = false;
    private Boolean isFree = false;
    private Boolean isLocal = false;
    /**
     * DAO for the LoadingVideo table, used to insert or update download records.
     */
    private LoadingVideoDao dao;


    /**
     * The activity is built on the main thread, so run and the dialog it creates execute on the UI
     * thread.
     */
    private Handler handler = new Handler();
    // 未购买的在线视频只能试看5分钟，每2秒检查一次播放进度
    private Runnable run = new Runnable() {
        long buffer;
        long currentPosition;
        long duration;

        @Override
        public void run() {
            currentPosition = jcVideoPlayerStandard.getCurrentPositionWhenPlaying();
            tmp = currentPosition;
            // Local, bought and free videos are never stopped. For the rest the limit is 5 × 60 ×
            // 1000 = 300000 ms, so a tick at 300500 ms triggers the stop, while a tick at 298000
            // ms schedules another check.
            if (!isLocal && !isBuy && !isFree && currentPosition >= 5 * 60 * 1000) {
                // Simulates a tap on the player's start button, then removes any pending run so no
                // second dialog can be built.
                jcVideoPlayerStandard.startButton.performClick();
                handler.removeCallbacks(run);
                AlertDialog.Builder dialog = new AlertDialog.Builder(IjkPlayerActivity.this);
                dialog.setMessage("您尚未购买该视频，只能试看5分钟！");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(IjkPlayerActivity.this, BuyListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                // The dialog cannot be dismissed, so its only exit is the button that opens the
                // buy list and finishes this activity.
                dialog.setCancelable(false);
                AlertDialog dialog_2 = dialog.create();
                dialog_2.show();
            } else {
                // Each tick under the limit posts the next check 2000 ms later.
                handler.postDelayed(run, 2000);
            }

        }
    };


    private TextView downLoad;
    private TextView collect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ijkplayer);
        // 获取 DaoSession
        DaoSession daoSession =
                ((MyApplication) getApplication()).getDaoSession();

        // The DAO comes from the session held by the application object.
        dao =
                daoSession.getLoadingVideoDao();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        //屏幕高度
        int height = wm.getDefaultDisplay().getHeight();
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        // The raw screen width and height in pixels are given to the player's widthRatio and
        // heightRatio fields.
        jcVideoPlayerStandard.widthRatio = width;
        jcVideoPlayerStandard.heightRatio = height;
        downLoad = (TextView) findViewById(R.id.downLoad);
        collect = (TextView) findViewById(R.id.collect);
        // collect and downLoad must be found before initView, which changes their visibility and
        // text.
        downLoad.setOnClickListener(this);
        collect.setOnClickListener(this);
        // initView must run before initData, because initData reads localPath, path and title,
        // which initView fills.
        initView();
        initData();
        // The first check runs at once; each later one is scheduled by run itself.
        handler.post(run);

    }

    /**
     * Local launches read only title and image along with localPath. Online launches also read the
     * URL, sourceId and the collect, buy and free flags.
     */
    private void initView() {
        intent = getIntent();
        //判断是否是本地视频跳转
        localPath = intent.getStringExtra("localPath");
        if (localPath != null && localPath.length() > 0) {
            title = intent.getStringExtra("title");
            image = intent.getStringExtra("image");
            isLocal = true;
        } else {
            title = intent.getStringExtra("title");
            path = intent.getStringExtra("path");
            image = intent.getStringExtra("image");
            isCollect = intent.getBooleanExtra("isCollect", false);
            sourceId = intent.getIntExtra("sourceId", 0);
            isBuy = intent.getBooleanExtra("isBuy", false);
            isFree = intent.getBooleanExtra("isFree", false);
        }

        // hide is true for a local video and for an online video that is neither bought nor free,
        // so download and collect are offered only for bought or free online videos.
        Boolean hide = false;
        if (isLocal) {
            hide = true;
        } else {
            if (isBuy || isFree) {
                hide = false;
            } else {
                hide = true;
            }
        }
        if (hide) {
            collect.setVisibility(View.GONE);
            downLoad.setVisibility(View.GONE);
        }
        if (isCollect) {
            collect.setText("已收藏");
        } else {
            collect.setText("收藏");
        }
    }


    private void initData() {
        // A local path goes through Uri.parse and back to a string before setUp; an online video
        // passes path as is.
        if (isLocal) {
            Uri uri = Uri.parse(localPath);
            jcVideoPlayerStandard.setUp(uri.toString(), 0, title);
        } else {
            jcVideoPlayerStandard.setUp(path, 0, title);
        }

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player library reports that it did not handle the back
        // press itself.
        if (!JCVideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player instance whenever the activity leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downLoad:
                // Storage read and write permissions are requested together, and the callback
                // receives one combined granted value.
                RxPermissions.getInstance(IjkPlayerActivity.this).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // Looks up an existing download record for this sourceId.
                            List<LoadingVideo> list = DBUtils.getListByID(sourceId);
                            if (list.size() > 0) {
                                LoadingVideo loadingVideo = list.get(0);
                                // An existing record has its state reset to "0" and is saved
                                // before the download restarts.
                                loadingVideo.setState("0");
                                dao.update(loadingVideo);
                                AppInfo info =
                                        new AppInfo(loadingVideo.getSourceId(), loadingVideo.getName(), loadingVideo.getImage(), loadingVideo.getPath());
                                List<LoadingVideo> loadingList = DBUtils.getLoadingList();
                                // pos is the record's index in DBUtils.getLoadingList(), matched
                                // by sourceId; a match at the third entry gives pos 2, and pos
                                // stays 0 when nothing matches.
                                int pos = 0;
                                for (int i = 0, n = loadingList.size(); i < n; i++) {
                                    if (loadingList.get(i).getSourceId().equals(list.get(0).getSourceId())) {
                                        pos = i;
                                        break;
                                    }
                                }
                                DownloadService.intentDownload(getApplicationContext(), pos, path, info);
                            } else {
                                // A new record gets a null id, the current user id, this video's
                                // title and image, sourceId as text, path, and state "0".
                                LoadingVideo video = new LoadingVideo(null, MyApplication.getInstance().getUserIdStr(),
                                        title, image, "" + sourceId, path, "0");
                                dao.insert(video);

                                // Reads the inserted row back by sourceId, so AppInfo is built
                                // from the stored values.
                                LoadingVideo loadingVideo = DBUtils.getListByID(sourceId).get(0);
                                AppInfo info =
                                        new AppInfo(loadingVideo.getSourceId(), loadingVideo.getName(), loadingVideo.getImage(), loadingVideo.getPath());
                                List<LoadingVideo> loadingList = DBUtils.getLoadingList();
                                // The new record's position is passed as the loading list's last
                                // index, size minus one.
                                DownloadService.intentDownload(getApplicationContext(), loadingList.size() - 1, path, info);
                            }


                            Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IjkPlayerActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            case R.id.collect:
                // A tap while a collect request is still pending is ignored.
                if (!collectLoading) {
                    collect();
                }

                break;
        }
    }

    private LoadingVideo loadingVideo;
    /**
     * Receives the latest player position on every tick of run.
     */
    private long tmp;

    /**
     * True from the start of collect() until its subscriber completes or errors; onClick reads it
     * to block repeat requests.
     */
    private Boolean collectLoading = false;

    /**
     * Sends a collect or uncollect request for sourceId, carrying the user's id and token and
     * signed by Utils.getSign.
     */
    private void collect() {
        collectLoading = true;
        VideoCollectParam params = new VideoCollectParam();
        params.setService("course.video.collect");
        params.setSourceId("" + sourceId);
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // Sends the opposite of the current state: "0" when the video is already collected, "1"
        // when it is not.
        params.setIsCollect(isCollect ? "0" : "1");
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                collectLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                collectLoading = false;
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // Only result code 100 flips isCollect and relabels the button; any other code
                // keeps the state and shows the server message.
                if (response.resultCode == 100) {
                    isCollect = !isCollect ? true : false;
                    if (isCollect) {
                        collect.setText("已收藏");
                    } else {
                        collect.setText("收藏");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed so the player gets the first chance to handle
        // it, and false is returned instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For local playback, localPath is passed to Utils.encrypt when the activity is destroyed.
        if (isLocal) {
            Utils.encrypt(localPath);
        }
    }
}
