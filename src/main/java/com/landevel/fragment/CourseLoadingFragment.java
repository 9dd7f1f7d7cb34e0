/*
 * Lists the downloads still in progress, taken from DBUtils.getLoadingList, and turns taps into
 * DownloadService commands or playback, depending on each row's numeric status. onCreate builds
 * the adapter and, once storage permission is granted, builds mAppInfos and seeds progress from
 * DownloadManager; onActivityCreated attaches the adapter to the list. Between onResume and
 * onPause a local broadcast receiver applies status updates from DownloadService to the AppInfo
 * with the same url. It redraws only the rows that are on screen, through their ViewHolders. The
 * adapter, the two click handlers and the receiver all share mAppInfos, and list positions index
 * into it.
 */
package com.landevel.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.landevel.adapter.ListViewAdapter;
import com.landevel.database.DBUtil.DBUtils;
import com.landevel.database.bean.LoadingVideo;
import com.landevel.entity.download.AppInfo;
import com.landevel.listener.OnItemClickListener;
import com.landevel.powernet.R;
import com.landevel.powernet.ijkplayer.IjkPlayerActivity;
import com.landevel.service.DownloadService;
import com.landevel.util.FileUtils;
import com.landevel.util.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CourseLoadingFragment extends Fragment {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * A new receiver is created on every register call; unRegister detaches it but leaves the
     * reference set.
     */
    private DownloadReceiver mReceiver;
    private ListViewAdapter mAdapter;

    /**
     * Assigned only in the permission callback in onCreate, and stays unset if permission is
     * refused.
     */
    private List<AppInfo> mAppInfos;
    private File mDownloadDir;

    public static CourseLoadingFragment newInstance() {
        Bundle args = new Bundle();
        CourseLoadingFragment fragment = new CourseLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Downloaded files are addressed in this directory as the row's name plus ".mp4", both
        // when playing and when deleting.
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");

        mAdapter = new ListViewAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener<AppInfo>() {
            @Override
            public void onItemClick(View v, int position, AppInfo appInfo) {
                /**
                 * 当下载按钮被点击的时候
                 */
                if (appInfo.getStatus() == 3 || appInfo.getStatus() == 1) {
                    // Statuses 3 and 1 make the tap a pause, addressed to the service by the row's
                    // url.
                    pause(appInfo.getUrl());
                } else if (appInfo.getStatus() == 6) {
                    // Status 6 plays the file; for a row named "intro", both Utils.encrypt and the
                    // player get "<external storage>/Download/intro.mp4".
                    Utils.encrypt(mDownloadDir + "/" + appInfo.getName() + ".mp4");
                    Intent intent = new Intent(getActivity(), IjkPlayerActivity.class);
                    intent.putExtra("localPath", mDownloadDir + "/" + appInfo.getName() + ".mp4");
                    intent.putExtra("title", appInfo.getName());
                    intent.putExtra("image", appInfo.getImage());
                    startActivity(intent);
                } else if (appInfo.getStatus() == 7) {
                    // Status 7 uninstalls by the package name stored on the row during status-6
                    // handling.
                    unInstall(appInfo);
                } else {
                    // Every other status, including 0, 4 and 5, asks the service to download,
                    // passing the position, the url as tag and the whole AppInfo.
                    download(position, appInfo.getUrl(), appInfo);
                }
            }
        }, new OnItemClickListener<AppInfo>() {
            @Override
            public void onItemClick(View v, int position, AppInfo appInfo) {
                /**
                 * 当删除按钮被点击的时候
                 */
                if (appInfo.getStatus() == 3 || appInfo.getStatus() == 1) {
                    // Only statuses 3 and 1 cancel the transfer in the service; the record, row
                    // and file are removed for every status.
                    DownloadService.intentCancel(getActivity(), appInfo.getUrl());
                }
                try {
                    // The id is held as a string; a NumberFormatException is caught so the row and
                    // the file are still removed when the database delete is skipped.
                    DBUtils.deleteById(Integer.valueOf(mAppInfos.get(position).getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Removal is by position, so rows below shift up by one; setData then redraws the
                // list.
                mAppInfos.remove(position);
                mAdapter.setData(mAppInfos);
                File file = new File(mDownloadDir + "/" + appInfo.getName() + ".mp4");
                // Only the ".mp4" name is deleted, and the result is not checked.
                file.delete();
            }
        });

        // The list is built asynchronously, after the permission result arrives, so it can be
        // ready after onActivityCreated has already run.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            List<LoadingVideo> list = DBUtils.getLoadingList();
                            mAppInfos = new ArrayList<>();
                            for (int i = 0, size = list.size(); i < size; i++) {
                                LoadingVideo l = list.get(i);
                                // Each record becomes an AppInfo built from its source id as a
                                // string, its name, its image and its path.
                                final AppInfo info = new AppInfo(l.getSourceId() + "", l.getName(), l.getImage(), l.getPath());
                                mAppInfos.add(info);
                            }

                            for (AppInfo info : mAppInfos) {
                                // A download the manager already knows gets its stored progress
                                // and size text and is set to status 4; the rest keep the AppInfo
                                // defaults.
                                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(info.getUrl());
                                if (downloadInfo != null) {
                                    info.setProgress(downloadInfo.getProgress());
                                    info.setDownloadPerSize(FileUtils.getDownloadPerSize(downloadInfo.getFinished(), downloadInfo.getLength()));
                                    info.setStatus(4);
                                }
                            }
                            // Needed because onActivityCreated may already have attached the
                            // adapter before the list existed.
                            mAdapter.setData(mAppInfos);
                        } else
                            Toast.makeText(getActivity(), "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_loading, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData is given whatever mAppInfos holds at this point; the permission callback calls
        // setData again once it builds the list.
        listView.setAdapter(mAdapter);
        mAdapter.setData(mAppInfos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts are applied only while the fragment is resumed; onPause unregisters the
        // receiver.
        register();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegister();
    }

    private void register() {
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_BROAD_CAST);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        // Guards the case where onPause runs before any register call has set the receiver.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    private void download(int position, String tag, AppInfo info) {
        // Hands the position, the url as tag and the AppInfo to the service.
        DownloadService.intentDownload(getContext(), position, tag, info);
    }

    private void pause(String tag) {
        try {
            // Any exception raised while sending the pause is printed and swallowed, so the tap
            // handler does not fail.
            DownloadService.intentPause(getContext(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseAll() {
        DownloadService.intentPauseAll(getActivity());
    }

    private void install(AppInfo appInfo) {
        FileUtils.installApp(getActivity(), new File(mDownloadDir, appInfo.getName() + ".mp4"));
    }

    private void unInstall(AppInfo appInfo) {
        FileUtils.unInstallApp(getActivity(), appInfo.getPackageName());
    }

    /** The row of the download with this url, or -1. */
    private int rowOf(String url) {
        // A linear scan where the first equal url wins; with urls a, b and c, the url "b" gives 1.
        for (int i = 0; i < mAppInfos.size(); i++) {
            if (mAppInfos.get(i).getUrl().equals(url)) return i;
        }
        return -1;
    }

    /**
     * 判断position是不是属于listView中可见的item
     */
    private boolean isCurrentListViewItemVisible(int position) {
        // Both ends are inclusive: with first 4 and last 9, positions 4 through 9 are on screen.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        return first <= position && position <= last;
    }

    /**
     * 拿到指定position的item位置的ViewHolder
     */
    private ListViewAdapter.ViewHolder getViewHolder(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // ListView children are numbered from the first visible row, so position 7 with first
        // visible 4 is child 3.
        int childPosition = position - firstVisiblePosition;
        View view = listView.getChildAt(childPosition);
        // The ViewHolder is taken from the child view's tag.
        return (ListViewAdapter.ViewHolder) view.getTag();
    }

    /**
     * 当后台有关于DownloadService广播时就会被调用
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the download action is handled; other actions fall through and do nothing.
            if (action != null && action.equals(DownloadService.ACTION_DOWNLOAD_BROAD_CAST)) {
                // A broadcast without an app info, or whose row (found by url, as deletes shift
                // the positions) is gone, is ignored.
                AppInfo tmpInfo = (AppInfo) intent.getSerializableExtra(DownloadService.EXTRA_APP_INFO);
                // The service's AppInfo is read from the broadcast's serializable extra.
                if (tmpInfo == null) return;
                try {
                    // The row is found by url and not by the position the service was given,
                    // because deletions shift positions.
                    final int position = rowOf(tmpInfo.getUrl());
                    if (position == -1) return;
                    AppInfo appInfo = mAppInfos.get(position);
                    /**
                     * 处理各种状态，根据position拿到对应的item，再进行设置
                     */
                    switch (tmpInfo.getStatus()) {
                        // Status 0 copies progress and size text onto the row's AppInfo, so they
                        // are kept even while the row is off screen.
                        case 0:
                            appInfo.setStatus(0);
                            appInfo.setProgress(tmpInfo.getProgress());
                            appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());
                            if (isCurrentListViewItemVisible(position)) {
                                ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                                viewHolder.progressBar.setProgress(appInfo.getProgress());
                                viewHolder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                            }
                            break;
                        // Status 1 changes only the stored status and, if visible, the button
                        // image.
                        case 1:
                            appInfo.setStatus(1);
                            if (isCurrentListViewItemVisible(position)) {
                                ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                            }
                            break;
                        // Status 3 copies progress and size text, and redraws all three views when
                        // the row is visible.
                        case 3:
                            appInfo.setStatus(3);
                            appInfo.setProgress(tmpInfo.getProgress());
                            appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());
                            if (isCurrentListViewItemVisible(position)) {
                                ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                viewHolder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                                viewHolder.progressBar.setProgress(appInfo.getProgress());
                                viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                            }
                            break;
                        // Status 4 updates only the status and the button image.
                        case 4:
                            appInfo.setStatus(4);
                            if (isCurrentListViewItemVisible(position)) {
                                ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                            }
                            break;
                        // Status 5 clears the size text both on the AppInfo and in the visible
                        // row.
                        case 5:
                            appInfo.setStatus(5);
                            appInfo.setDownloadPerSize("");
                            if (isCurrentListViewItemVisible(position)) {
                                ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                viewHolder.tvDownloadPerSize.setText("");
                                viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                            }
                            break;
                        case 6:
                            /**
                             * 记录进度
                             */
                            appInfo.setStatus(6);
                            // Progress and size text are stored at once; the file, package and
                            // database work waits for the asynchronous permission callback.
                            appInfo.setProgress(tmpInfo.getProgress());
                            appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());

                            // DownloadService has already renamed the file and marked the row
                            // loaded; doing it again here changes nothing.
                            RxPermissions.getInstance(getActivity())
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                try {
                                                    /**
                                                     * 下载完后重命名文件
                                                     */
                                                    File apk = new File(mDownloadDir, appInfo.getName() + ".tmp");
                                                    apk.renameTo(new File(mDownloadDir, appInfo.getName() + ".mp4"));
                                                    if (apk.isFile() && apk.exists()) {
                                                        String packageName = FileUtils.getApkFilePackage(getActivity(), apk);
                                                        appInfo.setPackageName(packageName);
                                                        if (FileUtils.isAppInstalled(getActivity(), packageName)) {
                                                            appInfo.setStatus(7);
                                                        }
                                                    }

                                                    // position was computed when the broadcast arrived
                                                    // and is used again here inside the callback.
                                                    if (isCurrentListViewItemVisible(position)) {
                                                        ListViewAdapter.ViewHolder viewHolder = getViewHolder(position);
                                                        viewHolder.btnDownload.setImageResource(appInfo.getButtonId());
                                                        viewHolder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                                                        viewHolder.progressBar.setProgress(appInfo.getProgress());
                                                    }
                                                    /**
                                                     * 更新数据库中对应记录的状态
                                                     */
                                                    DBUtils.updateState(Integer.valueOf(appInfo.getId()));
                                                } catch (Exception e) {
                                                    // Failures here are printed, including a non-numeric
                                                    // id in Integer.valueOf.
                                                    e.printStackTrace();
                                                }
                                            } else
                                                Toast.makeText(getActivity(), "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    });
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions from the lookup or from the row updates are logged under tag
                    // "ck", and the broadcast is dropped.
                    Log.e("ck", "1111" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

}
