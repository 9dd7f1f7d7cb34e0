/*
 * Lets the user write a forum post with a title, a text and optional pictures, then publishes it.
 * Picked image URIs collect in pictures and appear as previews. On submit, once both text fields
 * pass the check, a blocking progress dialog opens. With no pictures addBBs runs at once;
 * otherwise uploadPics sends the pictures first and passes the returned paths on to addBBs. Each
 * failure path dismisses that dialog, and success returns a "success" extra and finishes.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.request.AddBBsParam;
import com.landevel.entity.response.UploadPic;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 发帖：标题、内容和选好的图片。图片先经 uploadPics 上传，再用 addBBs 发表到 "cateId" 板块，
 * 成功后带数据返回帖子列表
 */
public class AddBBsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.pics)
    LinearLayout pics;
    @BindView(R.id.addPic)
    TextView addPic;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Board the post goes to, read from the "cateId" extra; it is 0 when the extra is missing.
     */
    private int cateId;
    /**
     * Content URIs in the order they were picked; uploadPics names part i after its index here.
     */
    private List<Uri> pictures = new ArrayList<>();
    /**
     * Created on each submit and dismissed by whichever callback ends the request chain.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bbs);
        ButterKnife.bind(this);
        cateId = getIntent().getIntExtra("cateId", 0);
        titleName.setText("发帖");
        addPic.setOnClickListener(this);
        submit.setOnClickListener(this);
        CloseActivityClass.list.add(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addPic:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the one onActivityResult checks before it accepts a picture.
                startActivityForResult(intent, 1);
                break;
            case R.id.submit:
                if (TextUtils.isEmpty(title.getText().toString())) {
                    Utils.showSnackBar(getApplicationContext(), titleName, "请输入标题");
                } else if (TextUtils.isEmpty(content.getText().toString())) {
                    Utils.showSnackBar(getApplicationContext(), titleName, "说点什么吧");
                } else {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage(getResources().getString(R.string.loading));
                    // Not cancelable, so the back key cannot close it while the upload or post
                    // request is running.
                    dialog.setCancelable(false);
                    dialog.show();
                    if (pictures.isEmpty()) {
                        // An empty string tells addBBs there are no image paths to send.
                        addBBs("");
                    } else {
                        uploadPics();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data is ignored, so nothing is added to pictures or to
        // the preview row.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pictures.add(data.getData());
            SimpleDraweeView pic = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.item_pic, pics, false);
            pic.setImageURI(data.getData());
            pics.addView(pic);
        }
    }

    //上传图片
    private void uploadPics() {
        Map<String, RequestBody> parts = new HashMap<>();
        try {
            for (int i = 0; i < pictures.size(); i++) {
                InputStream in = getContentResolver().openInputStream(pictures.get(i));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the stream in 4096-byte chunks until read stops returning a positive
                // count; a 10000-byte image takes reads of 4096, 4096 and 1808 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                // The key carries a filename into the part header: for i = 0 the part becomes
                // field dwrImgs with filename 0.png. The pictures share one field name, and the
                // differing filename keeps their map keys distinct.
                parts.put("dwrImgs\"; filename=\"" + i + ".png", RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()));
            }
        } catch (Exception e) {
            dialog.dismiss();
            Utils.showSnackBar(getApplicationContext(), titleName, "图片读取失败");
            return;
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "图片上传失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // 100 counts as success; resultData is cast to a list of UploadPic and its image
                // paths are joined with commas, so paths a and b become "a,b".
                if (response.resultCode == 100) {
                    StringBuilder imgs = new StringBuilder();
                    for (UploadPic pic : (List<UploadPic>) response.resultData) {
                        imgs.append(imgs.length() == 0 ? "" : ",").append(pic.getImgPath());
                    }
                    addBBs(imgs.toString());
                } else {
                    dialog.dismiss();
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().uploadPics(subscriber, parts, "ForumPostImages");
    }

    //发表帖子
    private void addBBs(String imgs) {
        AddBBsParam params = new AddBBsParam();
        params.setService("forum.posts.add");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setCateId(cateId);
        params.setTitle(title.getText().toString());
        params.setContent(content.getText().toString());
        params.setImgs(imgs);
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "发帖失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // Dismissed before the result code is checked, so the dialog closes on success and
                // on a server error alike.
                dialog.dismiss();
                if (response.resultCode == 100) {
                    // Result code 0 with the success extra set to true tells the calling screen
                    // that a post was made.
                    setResult(0, new Intent().putExtra("success", true));
                    finish();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().addBBs(subscriber, Utils.getSign(params));
    }
}
