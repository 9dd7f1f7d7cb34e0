/*
 * Fetches payment details for one item and shows the receiving account, its QR code image and the
 * order amount. onCreate reads the "vendId" extra, then getData sends a signed "order.trade.pay"
 * request whose payload is a one-element JSON array. The subscriber fills the bound views when a
 * successful response arrives.
 */
package com.landevel.powernet.order;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.request.order.BuyDetailParam;
import com.landevel.entity.response.order.BuyDetail;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * @Description: 在线支付
 */
public class AddOrderActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.QrCode)
    SimpleDraweeView QrCode;
    @BindView(R.id.price)
    TextView price;

    private BuyDetail buyDetail;
    /**
     * Item id from the "vendId" extra; it is 0 when the extra is missing.
     */
    private int vendId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        // Views must be bound before setViews and getData touch them.
        ButterKnife.bind(this);
        vendId = getIntent().getIntExtra("vendId", 0);
        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("在线支付");
    }

    private void getData() {
        BuyDetailParam params = new BuyDetailParam();
        params.setService("order.trade.pay");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The item is sent with objId set to vendId and with type and count both "1"; a
        // JSONException only prints its stack trace and keeps whatever keys were already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("objId", vendId);
            jsonObject.put("type", "1");
            jsonObject.put("count", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setMemo("");
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        params.setJsonData(jsonArray.toString());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            // Network errors are dropped without any message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    // resultData is cast to BuyDetail, so a code 100 response must carry that
                    // type.
                    buyDetail = (BuyDetail) response.resultData;
                    account.setText("支付宝账户：" + buyDetail.getParams().getAlipay_account());
                    // The QR code path from the response is appended to HttpMethods.PIC_URL to
                    // form the image URI.
                    Uri uri = Uri.parse(HttpMethods.PIC_URL + buyDetail.getParams().getAlipay_qrcode());
                    QrCode.setImageURI(uri);
                    price.setText("订单金额：" + buyDetail.getPayAmount());
                } else {
                    Toast.makeText(getApplicationContext(), response.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getBuyDetail(subscriber, Utils.getSign(params));

    }


}
