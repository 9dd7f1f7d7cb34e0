/*
 * Plays one video full screen with Vitamio, from either a local file path or a network URI taken
 * from the launching intent, and offers collect and download actions through a custom controller.
 * initView reads the intent extras and builds the controller, then initData binds the source and
 * the listeners. A Runnable posted from onCreate samples the playback position every 2 seconds.
 * For network videos that are neither bought nor free, that Runnable stops playback at five
 * minutes and leads to the purchase list. For local files, the last sampled position is stored
 * under the title on destroy and restored by seeking on the next open.
 */
package com.landevel.powernet;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landevel.database.DBUtil.DBUtils;
import com.landevel.database.bean.DaoSession;
import com.landevel.database.bean.LoadingVideo;
import com.landevel.database.bean.LoadingVideoDao;
import com.landevel.entity.download.AppInfo;
import com.landevel.entity.request.VideoCollectParam;
import com.landevel.listener.VideoListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.order.BuyListActivity;
import com.landevel.service.DownloadService;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.video.CustomMediaController;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Implements the info and buffering callbacks itself, so initData can register this activity as
 * both listeners; together they drive the progress bar and the two rate labels.
 */
public class VideoActivity extends AppCompatActivity implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    private String title = "";
    private String path = "";
    private String image = "";
    private Boolean isCollect = false;
    private int sourceId = 0;
    private Boolean isBuy = false;
    private Boolean isFree = false;
    /**
     * Set only when the intent carries a non-empty localPath; in that case the purchase, collect
     * and sourceId fields keep their defaults and are never read from the intent.
     */
    private Boolean isLocal = false;
    private String localPath;
    private Intent intent;
    private Uri uri;

    private Handler handler = new Handler();
    /**
     * Last position in milliseconds sampled by run; onDestroy stores it for local files, so the
     * saved value can trail the real position by up to one 2-second sampling period.
     */
    private long tmp;

    private CustomMediaController mCustomMediaController;
    private VideoView mVideoView;
    private MediaController mMediaController;
    private TextView loadRateView, downloadRateView;
    private ProgressBar pb;
    private LoadingVideoDao dao;
    private LoadingVideo loadingVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);


        // Called only for its side effect; the boolean it returns is discarded.
        Vitamio.isInitialized(this);
        DaoSession daoSession = ((MyApplication)getApplication()).getDaoSession();
        // Kept as a field because the download branch of the controller listener updates and
        // inserts rows through it.
        dao = daoSession.getLoadingVideoDao();
        setContentView(R.layout.activity_video);
        // initView must run before initData, because initData reads isLocal, localPath, path and
        // mVideoView, which initView sets.
        initView();
        initData();
        CloseActivityClass.list.add(this);

        // Takes the first sample at once; run then reposts itself every 2 seconds until onDestroy
        // removes it or the trial limit stops it.
        handler.post(run);

    }


    private void initView(){
        intent = getIntent();
        localPath = intent.getStringExtra("localPath");
        // A missing or empty localPath selects network mode, which reads the URL, collect state,
        // sourceId and purchase flags instead.
        if(localPath!=null && localPath.length()>0){
            title = intent.getStringExtra("title");
            image = intent.getStringExtra("image");
            isLocal = true;
        }else{
            title = intent.getStringExtra("title");
            path = intent.getStringExtra("path");
            image = intent.getStringExtra("image");
            isCollect = intent.getBooleanExtra("isCollect",false);
            sourceId = intent.getIntExtra("sourceId",0);
            isBuy = intent.getBooleanExtra("isBuy",false);
            isFree = intent.getBooleanExtra("isFree",false);
        }

        mVideoView = (VideoView) findViewById(R.id.buffer);
        mMediaController = new MediaController(this);
        // onlyPlay is true for local files and for network videos that are neither bought nor
        // free; for example, isBuy=false with isFree=true gives false.
        Boolean onlyPlay = false;
        if (isLocal){
            onlyPlay = true;
        }else{
            if ((!isBuy && !isFree)){
                onlyPlay = true;
            }
        }
        mCustomMediaController = new CustomMediaController(this, onlyPlay, mVideoView, this, new VideoListener() {
            @Override
            public void onItemClick(int id) {
                // Id 0 triggers collect, and every other id starts a download; collectLoading
                // blocks a second collect request while one is still in flight.
                if (id==0){
                    if (!collectLoading){
                        collect();
                    }
                }else{
                    RxPermissions.getInstance(VideoActivity.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // An existing row with this sourceId is reused: its state is reset
                                // to "0", it is saved, and its position in the loading list is
                                // passed to the service.
                                List<LoadingVideo> loadingList = DBUtils.getListByID(sourceId);
                                if (loadingList.size()>0){
                                    LoadingVideo loadingVideo = loadingList.get(0);
                                    loadingVideo.setState("0");
                                    dao.update(loadingVideo);
                                    AppInfo value = new AppInfo(loadingVideo.getSourceId(),loadingVideo.getName(),loadingVideo.getImage(),loadingVideo.getPath());
                                    List<LoadingVideo> list = DBUtils.getLoadingList();
                                    // If no entry in the loading list matches the sourceId, index
                                    // stays 0 and the download is started at position 0.
                                    int index = 0;
                                    for (int i = 0;i<list.size();i++){
                                        if (list.get(i).getSourceId().equals(loadingList.get(0).getSourceId())){
                                            index = i;
                                            break;
                                        }
                                    }
                                    // The URL passed is this activity's path field, not the path
                                    // stored in the database row.
                                    DownloadService.intentDownload(getApplicationContext(),index,path,value);
                                }else{
                                    // No row exists yet, so a new one is inserted with a null id,
                                    // the sourceId as a string and state "0", then read back so
                                    // the AppInfo is built from the stored row.
                                    LoadingVideo loadingVideo = new LoadingVideo(null, MyApplication.getInstance().getUserIdStr(), title, image, ""+sourceId, path, "0");
                                    dao.insert(loadingVideo);
                                    List<LoadingVideo> saved = DBUtils.getListByID(sourceId);
                                    LoadingVideo savedVideo = saved.get(0);
                                    AppInfo value = new AppInfo(savedVideo.getSourceId(),savedVideo.getName(),savedVideo.getImage(),savedVideo.getPath());
                                    List<LoadingVideo> list = DBUtils.getLoadingList();
                                    // The index passed is list.size()-1, so the freshly inserted
                                    // row is taken to be last in the loading list.
                                    DownloadService.intentDownload(getApplicationContext(),list.size()-1,path,value);
                                }
                                Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VideoActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                            }
                        }

                    });
                }
            }
        });

        mCustomMediaController.setIsCollect(isCollect);
        mCustomMediaController.setVideoName(title);

        pb = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
    }

    private void initData(){
        if (isLocal){
            // Local playback passes the file path directly, while network playback parses the path
            // extra into a URI.
            mVideoView.setVideoPath(localPath);
        }else{
            uri = Uri.parse(path);
            mVideoView.setVideoURI(uri);
        }

        // The custom controller built in initView is the one attached to the view.
        mVideoView.setMediaController(mCustomMediaController);

        /**
         * 设置播放画质
         */
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);

        mMediaController.show(5000);
        mVideoView.requestFocus();

        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //设置播放速度
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });

        if (isLocal){
            // Resume positions are keyed by title and seeked to only when greater than 0; a stored
            // 90000 resumes at 1:30.
            long lastPosition = MyApplication.getInstance().getValue(title);
            if (lastPosition>0){
                mVideoView.seekTo(lastPosition);
            }
        }

    }



    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Buffering start pauses playback and shows the progress bar with cleared labels, but only
        // if the video was playing. Buffering end calls start unconditionally and hides them.
        // Every code returns true.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓存，暂停播放
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);

                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓存完成，继续播放
                mVideoView.start();
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                //显示 下载速度
                downloadRateView.setText(extra + "kb/s" + "  ");
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // A percent of 45 shows "45%"; the label is visible only between buffering start and
        // buffering end.
        loadRateView.setText(percent + "%");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mVideoView != null)
            mVideoView.setVideoLayout(1, 0);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the position sampler so run does not touch the view after the activity is gone.
        handler.removeCallbacks(run);

        mVideoView.pause();
        // For local files, localPath is passed to Utils.encrypt and the last sampled position is
        // saved under the title that initData reads back.
        if (isLocal){
            Utils.encrypt(localPath);
            MyApplication.getInstance().setValue(title,tmp);
        }

    }

    private Boolean collectLoading = false;
    /**
     * Sends a toggle request. A response code of 100 flips isCollect and the controller state, and
     * any other code shows resultMsg. collectLoading is cleared on completion or error.
     */
    private void collect(){
        collectLoading = true;
        VideoCollectParam params = new VideoCollectParam();
        params.setService("course.video.collect");
        params.setSourceId(""+sourceId);
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The request asks for the opposite of the current state: a collected video sends "0" and
        // an uncollected one sends "1".
        params.setIsCollect(isCollect?"0":"1");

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
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode == 100) {
                    isCollect = (isCollect ?false:true);
                    mCustomMediaController.setIsCollect(isCollect);
                }else {
                    Toast.makeText(getApplicationContext(),baseResponse.resultMsg,Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The parameters are signed by Utils.getSign before being sent.
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }



    private long buffer;
    private long duration;
    private long currentPosition;
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            currentPosition = mVideoView.getCurrentPosition();
            tmp = currentPosition;
            // Only network videos without purchase or free access are limited. The limit is
            // 5*60*1000 = 300000 ms, so a sample at 300400 ms pauses playback.
            if (!isLocal){
                if (!isBuy && !isFree){
                    if (currentPosition>=5*60*1000){
                        mVideoView.pause();
                        // The loop is removed and the return skips the repost, so the dialog
                        // appears once. Its only button opens BuyListActivity and finishes this
                        // screen.
                        handler.removeCallbacks(run);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(VideoActivity.this);
                        dialog.setMessage("您尚未购买该视频，只能试看5分钟！");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(VideoActivity.this,BuyListActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                        return;
                    }

                }
            }
            // Reposting every 2000 ms means playback can pass the limit by up to about 2 seconds
            // before it is paused.
            handler.postDelayed(run, 2000);
        }
    };
}
