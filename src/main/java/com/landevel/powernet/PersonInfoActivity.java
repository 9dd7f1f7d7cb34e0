/*
 * Shows the signed-in user's profile and lets the user edit it. On creation it registers a
 * Glide-backed loader with the image selector, binds the views, then asks the server for the
 * profile and fills the rows from the returned UserInfo. Gender and work status are picked in
 * dialogs and sent straight to the server as "user.info.update" calls. Nickname, QQ, school and
 * major are edited in separate activities whose returned extras are copied into userInfo and
 * redrawn. A new avatar goes through a chain: upload the picked file, then send the returned
 * server paths in an update. The shared userInfo field is handed back to the caller when the
 * screen is left.
 */
package com.landevel.powernet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.landevel.entity.request.UpdateUserInfoParam;
import com.landevel.entity.request.UserInfoParam;
import com.landevel.entity.response.UploadPic;
import com.landevel.entity.response.UserInfo;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.user.ModifyMajorActivity;
import com.landevel.powernet.user.ModifyNickNameActivity;
import com.landevel.powernet.user.ModifyPhoneActivity;
import com.landevel.powernet.user.ModifyQQActivity;
import com.landevel.powernet.user.ModifySchoolActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.dialog.ChooseGenderDialog;
import com.landevel.view.dialog.ChoosePhotoDialog;
import com.landevel.view.dialog.ChooseStatuDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 个人资料页
 */

@SuppressWarnings("ALL")
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.avatar_rel)
    RelativeLayout avatarRel;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.nickName_rel)
    RelativeLayout nickNameRel;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.gender_rel)
    RelativeLayout genderRel;
    @BindView(R.id.qq)
    TextView qq;
    @BindView(R.id.qq_rel)
    RelativeLayout qqRel;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phone_rel)
    RelativeLayout phoneRel;
    @BindView(R.id.school)
    TextView school;
    @BindView(R.id.school_rel)
    RelativeLayout schoolRel;
    @BindView(R.id.major)
    TextView major;
    @BindView(R.id.major_rel)
    RelativeLayout majorRel;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.status_rel)
    RelativeLayout statusRel;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.nickNameText)
    TextView nickNameText;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.schoolText)
    TextView schoolText;
    @BindView(R.id.majorText)
    TextView majorText;

    /**
     * Profile shown on screen. It is first read from the "userInfo" intent extra, replaced by the
     * server copy in getData, patched by every successful edit, and returned to the caller on
     * exit.
     */
    private UserInfo userInfo;

    private static final String TAG = "PersonInfoActivity";

    /**
     * Request codes passed to the image selector; onActivityResult tells a gallery result from a
     * camera result by them. The editor activities use the literal codes 4 to 8 instead.
     */
    private static final int REQUEST_LIST_CODE = 0;
    private static final int REQUEST_CAMERA_CODE = 1;


    /**
     * Last image file handed to uploadPic, or the file written by saveFile.
     */
    private File dirFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is registered before anything else so the selector can draw thumbnails
        // whenever it is opened from this screen.
        initImageLoader();
        setContentView(R.layout.activity_person_info);
        // Binding must come before setViews, because the bound view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        setViews();
    }

    /**
     * 初始化图片选择器
     */
    private void initImageLoader(){
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    private void setViews(){
        titleName.setText("个人资料");
        // The extra may be absent. getData later overwrites the field, and onActivityResult
        // creates an empty UserInfo if it is still null.
        userInfo = getIntent().getParcelableExtra("userInfo");
        Log.e(TAG, "onClick: userInfo==null："+(userInfo==null));

        getData();

    }

    /**
     * Copies every field of userInfo into the rows. It needs userInfo non-null; the gender and
     * work-status codes may be null, as in the empty UserInfo of onActivityResult. Gender "1" shows
     * 男 and "2" shows 女, with a not-set label for anything else; work status "1" and "2" map to
     * the two status labels and anything else clears the text.
     */
    private void setData(){
        // The server stores the thumbnail as a relative path, so a fixed base URL is put in front
        // of it. For example, a headThumb of "a/b.jpg" is loaded from the base URL followed by
        // "a/b.jpg".
        Uri uri = Uri.parse(HttpMethods.PIC_URL + userInfo.getHeadThumb());
        avatar.setImageURI(uri);
        nickName.setText(userInfo.getNickName());
        if ("1".equals(userInfo.getGander())){
            gender.setText("男");
        }else if ("2".equals(userInfo.getGander())){
            gender.setText("女");
        }else{
            gender.setText("未设置");
        }
        qq.setText(userInfo.getQq());
        phone.setText(userInfo.getTelPhone());
        school.setText(userInfo.getSchool());
        major.setText(userInfo.getMajorStr());
        if ("1".equals(userInfo.getWorkStatus())){
            status.setText("在校");
        }else if ("2".equals(userInfo.getWorkStatus())){
            status.setText("在职");
        }else{
            status.setText("");
        }
    }

    /**
     * Builds a "user.info.mine" request from the cached user id and token and signs it with
     * Utils.getSign. Only a resultCode of 100 replaces userInfo and redraws; other codes leave the
     * screen as it was, and a network error also asks the user to try later.
     */
    private void getData() {
        UserInfoParam params = new UserInfoParam();
        params.setService("user.info.mine");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse<UserInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackBar(PersonInfoActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse<UserInfo> data) {
                if (data.resultCode == 100){
                    userInfo = data.resultData;

                    setData();
                }
            }
        };
        // The call is asynchronous: setData runs later from onNext, so the rows stay empty until
        // the reply arrives.
        HttpMethods.getInstance().getUserInfo(subscriber, Utils.getSign(params));
    }

    /**
     * Rows are dispatched by view id. Nickname, phone, QQ, school and major start editor activities
     * with request codes 4 to 8, passing the current value as an extra; gender and status open
     * choice dialogs; the avatar row opens a photo-source dialog. Until a profile is known, the
     * other rows only ask the user to try later.
     */
    @OnClick({R.id.avatar_rel, R.id.nickName_rel, R.id.gender_rel, R.id.qq_rel, R.id.school_rel, R.id.major_rel,
            R.id.status_rel, R.id.phone_rel})
    public void onClick(View v) {
        if (userInfo == null && v.getId() != R.id.avatar_rel) {
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.avatar_rel:
                ChoosePhotoDialog dialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        // Single choice with a forced 1:1 crop to 200 by 200 pixels. The cropped
                        // image's path comes back in the "result" string list that
                        // onActivityResult reads.
                        ISListConfig config = new ISListConfig.Builder()
                                // 是否多选
                                .multiSelect(false)
                                .btnText("Confirm")
                                .btnTextColor(Color.WHITE)
                                .statusBarColor(Color.parseColor("#3F51B5"))
                                .backResId(R.mipmap.back)
                                .title("Images")
                                .titleColor(Color.WHITE)
                                .titleBgColor(Color.parseColor("#3F51B5"))
                                .allImagesText("All Images")
                                .needCrop(true)
                                .cropSize(1, 1, 200, 200)
                                .needCamera(true)
                                // 最大选择图片数量
                                .maxNum(9)
                                .build();
                        ISNav.getInstance().toListActivity(PersonInfoActivity.this, config, REQUEST_LIST_CODE);
                        Log.e(TAG, "call: 图片选择：已进行");
                    }

                    @Override
                    public void chooseCamera() {
                        // The photo is cropped to the same 1:1, 200 by 200 size, and its single
                        // path comes back as the "result" string extra.
                        ISCameraConfig config = new ISCameraConfig.Builder()
                                .needCrop(true)
                                .cropSize(1, 1, 200, 200)
                                .build();
                        ISNav.getInstance().toCameraActivity(PersonInfoActivity.this, config, REQUEST_CAMERA_CODE);
                        Log.e(TAG, "call: 拍照：已进行");
                    }
                });
                // The no-title feature is requested before show, because a window feature cannot
                // be requested once the dialog's content has been created.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;
            case R.id.nickName_rel:
                Intent intent1 = new Intent(PersonInfoActivity.this, ModifyNickNameActivity.class);
                intent1.putExtra("nickname", userInfo.getNickName());
                startActivityForResult(intent1, 4);
                break;
            case R.id.gender_rel:
                chooseGender();
                break;
            case R.id.qq_rel:
                Intent intent = null;
                intent = new Intent(PersonInfoActivity.this, ModifyQQActivity.class);
                intent.putExtra("qq", userInfo.getQq());
                startActivityForResult(intent, 6);
                break;
            case R.id.phone_rel:
                intent = new Intent(PersonInfoActivity.this, ModifyPhoneActivity.class);
                intent.putExtra("phone", userInfo.getTelPhone());
                startActivityForResult(intent, 5);
                break;
            case R.id.school_rel:
                intent = new Intent(PersonInfoActivity.this, ModifySchoolActivity.class);
                intent.putExtra("school", userInfo.getSchool());
                startActivityForResult(intent, 7);
                break;
            case R.id.major_rel:
                intent = new Intent(PersonInfoActivity.this, ModifyMajorActivity.class);
                intent.putExtra("major", userInfo.getMajorStr());
                startActivityForResult(intent, 8);
                break;
            case R.id.status_rel:
                chooseStatus();
                break;
        }
    }

    private static final int SELECT_PICTURE = 1;

    // 选择图库
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a generic content picker filtered to images is used. From API 19 on, the
        // media-store image picker is opened directly.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    //选择相机
    private void selectPicFromCamera() {
        // Photos are written to external storage, so the method returns after a toast when the SD
        // card is absent.
        if (!Utils.isExitsSdcard()) {
            Toast.makeText(PersonInfoActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each shot gets a new file named by the current time in milliseconds, for example
        // "<sd>/powernet/12345.jpg", so earlier shots are not overwritten.
        cameraFile = new File(Utils.getSDPath() + "/powernet/", System.currentTimeMillis()
                + ".jpg");
        // Creates the powernet folder on first use. The return value is not checked, because the
        // folder may already exist.
        cameraFile.getParentFile().mkdirs();
        // The file reaches the camera app as a FileProvider content URI under the authority
        // "<package>.provider". The camera writes the full-size photo there, and the result
        // arrives with request code 2.
        Uri photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider",
                cameraFile);
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, photoURI),
                2);
    }

    /**
     * Server paths of the last uploaded full image and thumbnail. A successful uploadPic sets them
     * and changeImg reads them; they are fields because the update runs in a later callback.
     */
    private String tmpPic = "";
    private String tmpPicThumb = "";

    /**
     * Target file of selectPicFromCamera.
     */
    private File cameraFile;

    //操作回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An editor result can arrive before getData's reply, so an empty UserInfo is created to
        // keep the setters below from running on null.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            Log.e(TAG, "onActivityResult: 相册选择：" + pathList.toString());
            String imagePath = pathList.get(0);
            Log.e(TAG, "onActivityResult: 选中的图片：" + imagePath);
            Uri uri = Uri.parse("file://" + imagePath);
            avatar.setImageURI(uri);
            Log.e(TAG, "onActivityResult: userInfo==null："+(userInfo==null));
            userInfo.setHeadImg(imagePath);

            dirFile = new File(imagePath);
            uploadPic(dirFile);
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            Log.e(TAG, "onActivityResult: 相机拍照：" + path);
            Uri uri = Uri.parse("file://" + path);
            avatar.setImageURI(uri);

            userInfo.setHeadImg(path);

            dirFile = new File(path);
            uploadPic(dirFile);
        }

        // These branches check only the request code and a non-null intent, not resultCode. Any
        // editor that finishes with a data intent therefore overwrites its field with the returned
        // extra, and setData redraws every row. Code 5 maps to the phone field.
        if (requestCode == 4 && data != null) {
            userInfo.setNickName(data.getStringExtra("nickname"));
            setData();
        } else if (requestCode == 5 && data != null) {
            userInfo.setTelPhone(data.getStringExtra("phone"));
            setData();
        } else if (requestCode == 6 && data != null) {
            userInfo.setQq(data.getStringExtra("qq"));
            setData();
        } else if (requestCode == 7 && data != null) {
            userInfo.setSchool(data.getStringExtra("school"));
            setData();
        } else if (requestCode == 8 && data != null) {
            userInfo.setMajorStr(data.getStringExtra("major"));
            setData();
        }
    }

    @SuppressWarnings("deprecation")
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop scaled to 300 by 300 pixels, with the
        // bitmap returned inside the result intent ("return-data"). The result uses request code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }


    // 获取选择的图片路径
    private String getFilePath(Uri uri) {
        String path = "";
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();

        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);
        }

        return path;
    }

    // 保存图片到本地
    public void saveFile(Bitmap bm) {
        // Writes the bitmap as a JPEG at quality 80 to a new timestamped file under the powernet
        // folder, and keeps it in dirFile for a later uploadPic call.
        dirFile = new File(Utils.getSDPath() + "/powernet/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // An IOException is only printed, and dirFile still points at the partly written or
            // missing file.
            e.printStackTrace();
        }

    }

    /**
     * 上传图片
     */
    private void uploadPic(File file) {
        RequestBody fbody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse<List<UploadPic>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackBar(PersonInfoActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse<List<UploadPic>> data) {
                if (data.resultCode == 100) {
                    Log.e(TAG, "onNext: 头像上传成功");
                    List<UploadPic> pics = data.resultData;
                    tmpPic = pics.get(0).getImgPath();
                    tmpPicThumb = pics.get(0).getThumbPath();
                    changeImg();
                } else {
                    Utils.showSnackBar(PersonInfoActivity.this, titleName, "上传失败");
                }
            }
        };

        // The third argument is a fixed string passed unchanged to HttpMethods.uploadPic.
        HttpMethods.getInstance().uploadPic(subscriber, fbody, "ForumPostImages");
    }

    /**
     * 修改用户头像
     */
    private void changeImg() {
        // Second step of the avatar change: sends "user.info.update" with the head image and
        // thumbnail paths taken from the upload reply. It must run only after uploadPic has filled
        // tmpPic and tmpPicThumb.
        UpdateUserInfoParam params = new UpdateUserInfoParam();
        params.setService("user.info.update");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setHeadImg(tmpPic);
        params.setHeadThumb(tmpPicThumb);
        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackBar(PersonInfoActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse data) {
                if (data.resultCode == 100) {
                    // On success the avatar reloads from the server thumbnail, and the server
                    // paths replace the local path stored in onActivityResult. A failure code
                    // shows the server's message and keeps the local preview.
                    Uri uri = Uri.parse(HttpMethods.PIC_URL + tmpPicThumb);
                    avatar.setImageURI(uri);
                    userInfo.setHeadThumb(tmpPicThumb);
                    userInfo.setHeadImg(tmpPic);
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, data.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    /**
     * Returns userInfo to the caller under the "userInfo" extra with RESULT_CANCELED, then
     * finishes. Both the on-screen back button and the hardware back key use it, so the caller
     * gets the edited profile either way.
     */
    private void setResult() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent.putExtra("userInfo", userInfo));
        finish();
    }

    @Override
    public void back(View view) {
        setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Only the first back event is handled (repeat count 0), so holding the key does not call
        // finish over and over. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 选择性别
     */
    private void chooseGender() {
        // The dialog is preselected with the current gender code. button1 sends "1" and button2
        // sends "2", and the screen changes only after the server accepts the update.
        ChooseGenderDialog dialog = new ChooseGenderDialog(this,
                "选择性别", "男", "女", new ChooseGenderDialog.ChooseListener() {
            @Override
            public void button1() {
                changeGender("1");
            }

            @Override
            public void button2() {
                changeGender("2");
            }
        }, userInfo.getGander());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Sends only the new gender code. On resultCode 100 it updates both the row and userInfo;
     * otherwise it shows the server's message, or asks to try later after a network error, and
     * leaves both unchanged.
     */
    private void changeGender(final String gander){
        UpdateUserInfoParam params = new UpdateUserInfoParam();
        params.setService("user.info.update");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setGander(gander);
        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackBar(PersonInfoActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse data) {
                if (data.resultCode == 100) {
                    // Only "1" or "2" can reach here from chooseGender, so a two-way choice covers
                    // every case.
                    gender.setText(gander.equals("1")?"男":"女");
                    userInfo.setGander(gander);
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, data.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    /**
     * 选择工作状态
     */
    private void chooseStatus() {
        // Same pattern as chooseGender: button1 sends "1" and button2 sends "2", and the dialog is
        // preselected with the current work status.
        ChooseStatuDialog dialog = new ChooseStatuDialog(this,
                "工作状态", "在校", "在职", new ChooseStatuDialog.ChooseListener() {
            @Override
            public void button1() {
                changeStatus("1");
            }

            @Override
            public void button2() {
                changeStatus("2");
            }
        }, userInfo.getWorkStatus());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Sends only the new work status. On success it updates the row and userInfo, and also copies
     * the value into the MyApplication singleton so it is kept beyond this screen.
     */
    private void changeStatus(final String statu){
        UpdateUserInfoParam params = new UpdateUserInfoParam();
        params.setService("user.info.update");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setWorkStatus(statu);
        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackBar(PersonInfoActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse data) {
                if (data.resultCode == 100) {
                    status.setText(statu.equals("1")?"在校":"在职");
                    userInfo.setWorkStatus(statu);
                    MyApplication.getInstance().setWorkStatus(statu);
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, data.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().base(subscriber, Utils.getSign(params));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the current userInfo under result code 2 as the activity is destroyed.
        Intent intent = new Intent();
        intent.putExtra("userInfo",userInfo);
        setResult(2,intent);
    }
}
