/*
 * Shows the signed-in user's profile screen, with nickname, points and avatar loaded from the
 * user.info.mine service, plus rows and icons that open other screens. onCreateView inflates and
 * binds the layout once and keeps it in a field. It then calls getData whenever userInfo is still
 * null, and a successful reply goes through setData into the views. Coming back from a screen
 * started for a result fetches the profile again. Tapping sign sends a check-in under a progress
 * dialog the user cannot dismiss, and adds the returned points to the kept userInfo and to the
 * score text.
 */
package com.landevel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.UserInfoParam;
import com.landevel.entity.request.personInfo.SignParam;
import com.landevel.entity.response.UserInfo;
import com.landevel.entity.response.personInfo.SignRes;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BookActivity;
import com.landevel.powernet.MyCourseActivity;
import com.landevel.powernet.PersonInfoActivity;
import com.landevel.powernet.PrivacyActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.SettingActivity;
import com.landevel.powernet.event.EventListActivity;
import com.landevel.powernet.order.BuyHistoryActivity;
import com.landevel.powernet.order.BuyListActivity;
import com.landevel.powernet.user.MyBBSActivity;
import com.landevel.powernet.user.MyExamHistoryActivity;
import com.landevel.powernet.user.MyMsgActivity;
import com.landevel.powernet.user.MyScoreActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscriber;

/**
 * 个人中心
 */
public class Fragment4 extends Fragment implements View.OnClickListener {


    /**
     * Log tag for the diagnostic lines that report whether userInfo is null at fetch time and at
     * tap time.
     */
    private static final String TAG = "Fragment4";

    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.personInfo)
    RelativeLayout personInfo;//个人信息
    @BindView(R.id.statistics)
    RelativeLayout statistics;//我的考试
    @BindView(R.id.setting)
    ImageView setting;//设置
    @BindView(R.id.titleName)
    TextView titleName;//标题
    @BindView(R.id.myCourse)
    RelativeLayout myCourse;//我的课程
    @BindView(R.id.myScore)
    RelativeLayout myScore;//我的积分
    @BindView(R.id.notice)
    ImageView notice;//消息通知
    @BindView(R.id.buyOnline)
    RelativeLayout buyOnline;//在线购买
    @BindView(R.id.buyDetail)
    RelativeLayout buyDetail;//购买历史
    @BindView(R.id.book)
    RelativeLayout book;//教材
    @BindView(R.id.myBBS)
    RelativeLayout myBBS;//我的论坛
    @BindView(R.id.event)
    RelativeLayout event;//赛事报名
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;//隐私政策

    /**
     * Last profile from the server; it stays null until a reply with code 100 arrives, and
     * onCreateView treats null as the cue to fetch again.
     */
    private UserInfo userInfo;

    /**
     * Root view kept across onCreateView calls, so a later call reuses the already bound views
     * instead of inflating and binding a second time.
     */
    private View view;

    /**
     * Created on the first check-in and reused for later ones; it is shown before each request and
     * dismissed when that request completes or fails.
     */
    private ProgressDialog dialog;

    /**
     * The arguments bundle stays empty, and this class never reads it.
     */
    public static Fragment4 newInstance() {
        Bundle args = new Bundle();
        Fragment4 fragment = new Fragment4();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate, bind and wire listeners only on the first call; later calls find the view field
        // set and skip straight to the fetch check.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment4, container, false);
            ButterKnife.bind(this, view);
            setViews();
        }
        // Fetches only when no profile is kept, so re-creating the view after a successful fetch
        // sends no new request.
        if (userInfo == null) {
            getData();
        }
        return view;
    }

    private void setViews() {
        titleName.setText("我的");
        // These three views are also in the @OnClick id list, and both ways of attaching end in
        // the same onClick.
        personInfo.setOnClickListener(this);
        setting.setOnClickListener(this);
        myCourse.setOnClickListener(this);
    }

    private void getData() {
        // Builds the profile request from the service name and the user id and token held by
        // MyApplication.
        UserInfoParam params = new UserInfoParam();
        params.setService("user.info.mine");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            // A failed fetch leaves userInfo and the views as they were, so the next onCreateView
            // or returned result tries again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // Only code 100 is taken as a profile; any other code is ignored and userInfo
                // keeps its previous value.
                if (response.resultCode == 100) {
                    userInfo = (UserInfo) response.resultData;
                    Log.e(TAG, "onNext: userInfo==null：" + (userInfo == null));
                    setData();
                }
            }
        };
        HttpMethods.getInstance().getUserInfo(subscriber, Utils.getSign(params));
    }

    private void setData() {
        // A missing profile becomes an empty UserInfo so the getters below can run; the views then
        // show whatever those getters return for an empty object.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // An exception from any line below is printed, and the lines after the failing one are
        // skipped.
        try {
            // The avatar address is the server picture base joined with the thumbnail path from
            // the profile.
            Uri uri = Uri.parse(HttpMethods.PIC_URL + userInfo.getHeadThumb());
            avatar.setImageURI(uri);
            nickName.setText("昵称：" + userInfo.getNickName());
            score.setText("积分：" + userInfo.getPoints());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches for every returned result, whatever requestCode or resultCode holds; the only
        // screen started for a result here is PersonInfoActivity with code 0, so the profile
        // reloads after that screen closes.
        getData();
    }

    /**
     * Dispatches every clickable row and icon by view id: sign sends a request in place,
     * personInfo starts its screen for a result, and every other id starts its screen directly.
     */
    @Override
    @OnClick({R.id.sign,
            R.id.setting,
            R.id.notice,
            R.id.personInfo,
            R.id.myBBS,
            R.id.myCourse,
            R.id.myScore,
            R.id.buyOnline,
            R.id.buyDetail,
            R.id.book,
            R.id.event,
            R.id.statistics,
            R.id.rl_privacy
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //签到
            case R.id.sign:
                sign();
                break;
            //设置
            case R.id.setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            //消息通知
            case R.id.notice:
                intent = new Intent(getActivity(), MyMsgActivity.class);
                startActivity(intent);
                break;
            //个人信息
            case R.id.personInfo:
                // Before a fetch has succeeded, userInfo is null and that null is what goes into
                // the extra below.
                Log.e(TAG, "onClick: userInfo==null：" + (userInfo == null));
                intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, 0);
                break;
            //我的论坛
            case R.id.myBBS:
                intent = new Intent(getActivity(), MyBBSActivity.class);
                startActivity(intent);
                break;
            //我的课程
            case R.id.myCourse:
                intent = new Intent(getActivity(), MyCourseActivity.class);
                startActivity(intent);
                break;
            //我的积分
            case R.id.myScore:
                intent = new Intent(getActivity(), MyScoreActivity.class);
                startActivity(intent);
                break;
            //在线购买
            case R.id.buyOnline:
                intent = new Intent(getActivity(), BuyListActivity.class);
                startActivity(intent);
                break;
            //购买历史
            case R.id.buyDetail:
                intent = new Intent(getActivity(), BuyHistoryActivity.class);
                startActivity(intent);
                break;
            //教材
            case R.id.book:
                intent = new Intent(getActivity(), BookActivity.class);
                startActivity(intent);
                break;
            //赛事报名
            case R.id.event:
                intent = new Intent(getActivity(), EventListActivity.class);
                startActivity(intent);
                break;
            //考试统计
            case R.id.statistics:
                intent = new Intent(getActivity(), MyExamHistoryActivity.class);
                startActivity(intent);
                break;
            //隐私政策
            case R.id.rl_privacy:
                intent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //签到
    private void sign() {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在签到...");
            // Not cancelable, so the user cannot close it with back while the check-in is running.
            dialog.setCancelable(false);
        }
        dialog.show();
        SignParam param = new SignParam();
        param.setService("user.checkin");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.ScoreResponse> subscriber = new Subscriber<HttpResult.ScoreResponse>() {
            @Override
            public void onCompleted() {
                // Dismissed in both onCompleted and onError, since a subscriber gets one or the
                // other when the request ends.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onNext(HttpResult.ScoreResponse response) {
                // Points are added locally only when a profile is loaded; for example 40 points
                // plus integrals 5 puts 45 in userInfo and the score text.
                if (response.resultCode == 100 && userInfo != null) {
                    SignRes signRes = (SignRes) response.integralExt;
                    userInfo.setPoints(userInfo.getPoints() + signRes.getIntegrals());
                    score.setText("积分：" + userInfo.getPoints());
                }
                // The server message is shown for every reply, whatever its code.
                Toast.makeText(getActivity(), response.resultMsg, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().sign(subscriber, Utils.getSign(param));
    }

}
