/*
 * Shows a pending order passed in through the "buyDetail" extra and starts payment through one of
 * two payment helpers. setViews displays the order and writes its two notification URLs into
 * static fields of Weixin and AlipayUtil, so they are set before either payment can start. The
 * Alipay route reports back through mHandler, which turns the result status into a message and, on
 * success, returns to MainActivity. The WeChat route is only started here, and no result for it is
 * handled in this class.
 */
package com.landevel.powernet.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.response.order.BuyDetail;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.MainActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.aliapi.AlipayUtil;
import com.landevel.powernet.aliapi.PayResult;
import com.landevel.powernet.wxapi.WXPayUtil;
import com.landevel.powernet.wxapi.Weixin;

/**
 * @Description: 购买详情
 */
public class BuyDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.price)
    TextView priceView;
    @BindView(R.id.orderId)
    TextView orderId;
    @BindView(R.id.aliPay)
    RelativeLayout aliPay;
    @BindView(R.id.wxPay)
    RelativeLayout wxPay;
    @BindView(R.id.titleName)
    TextView titleName;

    private Intent intent;
    private BuyDetail buyDetail;
    /**
     * The msg.what values handleMessage accepts: SDK_PAY_FLAG carries the raw pay result string,
     * and SDK_CHECK_FLAG carries a check result that is shown as is.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_detail);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        titleName.setText("在线支付");
        intent = getIntent();
        // The activity requires this extra, since every following line dereferences it.
        buyDetail = intent.getParcelableExtra("buyDetail");
        titleView.setText("订单标题：" + buyDetail.getTitle());
        priceView.setText("实际支付：￥" + buyDetail.getPayAmount());
        orderId.setText("订单编号：" + buyDetail.getOredrSn());
        // These static fields are shared with the payment helpers and are overwritten each time
        // this screen opens.
        Weixin.notify_url = buyDetail.getBackNotifyUrlWx();
        AlipayUtil.notify_url = buyDetail.getBackNotifyUrlAliPay();

    }


    @OnClick({R.id.aliPay, R.id.wxPay})
    public void onClick(View view) {
        switch (view.getId()) {
            //支付宝支付
            case R.id.aliPay:
                //这里的商品信息可以自定义
                AlipayUtil payUtil = new AlipayUtil(BuyDetailActivity.this, getApplicationContext(), "购买产品", "购买产品", buyDetail.getOredrSn(), buyDetail.getPayAmount() + "");
                // The helper is given mHandler, where its result arrives.
                payUtil.startPay(mHandler);
                break;
            //微信支付
            case R.id.wxPay:
                WXPayUtil wxPayUtil = new WXPayUtil(BuyDetailActivity.this);
                wxPayUtil.startPay("购买产品", buyDetail.getOredrSn(), buyDetail.getPayAmount() + "");
                break;
        }
    }

    /**
     * Built on the main thread, so results are handled on the UI thread; for SDK_PAY_FLAG, msg.obj
     * must be the String that PayResult parses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(BuyDetailActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BuyDetailActivity.this, MainActivity.class);
                        // CLEAR_TOP closes the activities above an existing MainActivity, this one
                        // included, when MainActivity is already in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // Status "4000" is answered with a prompt to install the Alipay app.
                            Toast.makeText(getApplicationContext(), "请安装支付宝", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getApplicationContext(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

}
