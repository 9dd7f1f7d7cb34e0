/*
 * Lists the .mp4 files in the external Download directory as finished courses, takes each cover
 * image from a matching database record, and lets the user play or delete a row. onCreateView runs
 * setViews, which creates the shared data list and its adapter, before getData, whose permission
 * callback fills that list and refreshes the adapter. HTTPServer answers each request by opening
 * the file at path through InputStreamEncrypted, which skips a leading 8-byte marker if there is
 * one, and it honours a Range header with a 206 partial response.
 */
package com.landevel.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.CourseLoadedAdapter;
import com.landevel.database.DBUtil.DBUtils;
import com.landevel.database.bean.LoadingVideo;
import com.landevel.entity.download.CourseLoaded;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.powernet.R;
import com.landevel.powernet.ijkplayer.IjkPlayerActivity;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CourseLoadedFragment extends Fragment {

    /**
     * The file HTTPServer.serve opens again on every request.
     */
    private String path = "";
    private File mDownloadDir;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    private CourseLoadedAdapter adapter;
    /**
     * Shared with the adapter: getData appends to it and the delete handler removes from it, and
     * both notify the adapter afterwards.
     */
    private ArrayList<CourseLoaded> data;
    /**
     * Filled by getFiles and created anew on each getData call, so a repeated call does not carry
     * old entries over.
     */
    private ArrayList<File> files;
    private HTTPServer encryptServer;

    public static CourseLoadedFragment newInstance() {
        Bundle args = new Bundle();
        CourseLoadedFragment fragment = new CourseLoadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_loaded, container, false);
        ButterKnife.bind(this, view);

        // The order matters: getData's callback adds to data and calls
        // adapter.notifyDataSetChanged, and both objects are created in setViews.
        setViews();
        getData();
        return view;
    }

    private void getData() {
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
        files = new ArrayList<>();
        /**
         * 先获取数据库里记录为下载结束的数据
         * */
        List<LoadingVideo> list = DBUtils.getLoadedList();
        // The request is asynchronous, so the list is filled only once the callback runs with the
        // permission result.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // If permission is refused, files stays empty, the loop adds nothing and
                        // only the toast appears.
                        if (aBoolean) getFiles("mp4");
                        else
                            Toast.makeText(getActivity(), "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                        for (File file : files) {
                            CourseLoaded item = new CourseLoaded();
                            item.setTitle(file.getName());
                            // For example, a file named "a.mp4" gets the path "<external
                            // storage>/Download/a.mp4".
                            item.setLocalPath(mDownloadDir + "/" + file.getName());
                            try {
                                // If the size cannot be read, the trace is printed and the item is
                                // still added without a size.
                                item.setSize(FormetFileSize(getFileSize(file)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            /**
                             * 根据文件名称和数据库名称进行对比，设置封面
                             * */
                            for (LoadingVideo l : list) {
                                // The first record whose name occurs anywhere in the file name
                                // supplies the image; "lesson1.mp4" matches a record named
                                // "lesson1", and a later record can never override it.
                                if (file.getName().contains(l.getName())) {
                                    item.setImage(l.getImage());
                                    break;
                                }
                            }
                            data.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void getFiles(String Extension) {
        // The directory is read directly with no recursion, so files in subfolders are not listed.
        File[] listed = mDownloadDir.listFiles();
        // listFiles() returns null when the directory is missing or unreadable
        if (listed == null) return;
        for (int i = 0; i < listed.length; i++) {
            File f = listed[i];
            // A case-sensitive suffix test on the full path; "mp4" is given without a dot, so a
            // path ending in "xmp4" would also match and "A.MP4" would not.
            if (f.isFile() && f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension))
                files.add(f);
        }
    }

    private void setViews() {
        data = new ArrayList<>();
        adapter = new CourseLoadedAdapter(data, getContext(), new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Maps the clicked row view back to its index in data.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(itemView);
                CourseLoaded model = data.get(position);
                Utils.encrypt(model.getLocalPath());
                Intent intent = new Intent(getActivity(), IjkPlayerActivity.class);
                // The player receives the path, title and cover under these three extra keys.
                intent.putExtra("localPath", model.getLocalPath());
                intent.putExtra("title", model.getTitle());
                intent.putExtra("image", model.getImage());
                startActivity(intent);
            }
        }, new MyItemClickListener3() {
            @Override
            public void onItemClick(int position) {
                // The result of delete is not checked, so the row is removed even if the file
                // remains on disk.
                File file = new File(data.get(position).getLocalPath());
                file.delete();
                data.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 转换文件大小
     */
    private static String FormetFileSize(long fileS) {
        // "#.00" always shows two decimals but drops a leading zero, so 524288 bytes gives
        // ".50MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String wrongSize = "0B";
        // Without this, an empty file would be shown as ".00MB".
        if (fileS == 0) {
            return wrongSize;
        }

        // Divides by 1024 × 1024, so 3145728 bytes gives "3.00MB".
        return df.format((double) fileS / 1048576) + "MB";
    }

    /**
     * For a local file, available() reports the bytes that remain unread, which is the file length
     * right after opening. A missing file is created empty and reported as 0, which FormetFileSize
     * shows as "0B".
     */
    private long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                // Closed in finally so that the descriptor is released even if available() throws.
                fis.close();
            }
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * Starts listening as soon as it is constructed; the constructor throws IOException if the
     * port cannot be bound.
     */
    public class HTTPServer extends NanoHTTPD {
        public HTTPServer(int port) throws IOException {
            super(port);
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // Stays null if opening or reading the file throws, and null is then returned to
            // NanoHTTPD.
            Response res = null;
            InputStream stream;
            try {
                // A fresh stream is opened per request, so each range request seeks from the start
                // of the file on its own.
                stream = new FileInputStream(new File(path));
                InputStream encrypt = new InputStreamEncrypted(stream);
                // all counts what remains after InputStreamEncrypted has passed over a marker
                // header.
                int all = encrypt.available();
                // NanoHTTPD stores request header names in lower case, which is why "range" is
                // looked up and not "Range".
                String range = session.getHeaders().get("range");
                if (null == range) {
                    // With no range header, the whole body after any marker is sent with a 200
                    // status.
                    res = NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "video/mp4", encrypt, all);
                } else {
                    // The body runs from the range's first byte to the end. With all = 1000 and
                    // "bytes=8-", the body is 992 bytes and Content-Range is "bytes 8-999/1000".
                    long skip = Long.parseLong(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
                    encrypt.skip(skip);
                    long available = all - skip;
                    res = NanoHTTPD.newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, "video/mp4", encrypt, available);
                    String contentRange = String.format("bytes %d-%d/%d", skip, all - 1, all);
                    res.addHeader("Content-Range", contentRange);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    /**
     * Wraps a stream and drops its first 8 bytes when they equal the marker string; reads,
     * available and close all go to the wrapped buffered stream.
     */
    public class InputStreamEncrypted extends InputStream {
        InputStream encrypted;

        public InputStreamEncrypted(InputStream encrypted) {
            try {
                // Wrapped in a BufferedInputStream because FileInputStream does not support mark
                // and reset.
                encrypted = new BufferedInputStream(encrypted);
                // The mark covers the 8 header bytes, so reset can rewind to the first byte after
                // they are read.
                encrypted.mark(8);
                byte encodeByte[] = new byte[8];
                // A file shorter than 8 bytes fills fewer bytes, the string cannot match and the
                // stream is rewound.
                encrypted.read(encodeByte);
                String str = new String(encodeByte, "UTF-8");
                if (!"cccckkkk".equals(str)) {
                    // Back to the mark, so a file without the marker is served from its first byte.
                    encrypted.reset();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The parameter has been reassigned to the buffered stream, so the field holds it,
            // positioned either after the marker or at the start.
            this.encrypted = encrypted;
        }

        @Override
        public int read() throws IOException {
            return encrypted.read();
        }

        @Override
        public int available() throws IOException {
            // This is the value serve uses as the total length, so a file with a marker reports 8
            // bytes fewer than its size.
            return encrypted.available();
        }

        @Override
        public void close() throws IOException {
            encrypted.close();
        }
    }


}
