/*
 * Shows a paged list of purchasable packages fetched from the server, with pull-to-refresh and
 * load-more, and starts an order when an item is tapped. onCreate binds the views, setViews
 * configures the list and its listeners, and getData requests the first page. The fields page,
 * isEnd and needClear are shared by those listeners and the response handler: a refresh asks for
 * page 1 and the response then replaces the list, while load-more appends the next page. Tapping
 * an item that is not yet bought calls getBuyDetail, which posts a one-item order and opens
 * BuyDetailActivity with the returned detail.
 */
package com.landevel.powernet.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.order.BuyListAdapter;
import com.landevel.entity.request.order.BuyDetailParam;
import com.landevel.entity.request.order.BuyListParam;
import com.landevel.entity.response.order.BuyDetail;
import com.landevel.entity.response.order.BuyListData;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.RecycleViewDivider;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

@SuppressWarnings("ALL")
public class BuyListActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private BuyListAdapter adapter;
    /**
     * Backing list for the adapter; responses change it in place, and click positions index into
     * it.
     */
    private ArrayList<BuyListData> data;
    /**
     * Next page to request: it starts at 1, goes up after each successful response and is reset to
     * 1 when a refresh response arrives, so after two successful loads it is 3.
     */
    private int page = 1;
    /**
     * Set when the server answers with a code other than 100; it stops further load-more requests
     * until a successful refresh clears it.
     */
    private Boolean isEnd = false;
    /**
     * True while the pending request came from pull-to-refresh, so that its response clears the
     * list before adding to it.
     */
    private Boolean needClear = false;
    private BuyDetail buyDetail;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_list);
        // Binding must come before setViews, because the bound fields are null until then.
        ButterKnife.bind(this);

        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("在线购买");

        data = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 24, getResources().getColor(android.R.color.transparent)));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        // The 1 is the item threshold passed to the library for triggering onMoreAsked.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Once the end is reached, scrolling to the bottom sends no more requests.
                if (!isEnd) {
                    needClear = false;
                    getData();
                }
            }
        }, 1);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });

    }

    private void getData() {
        BuyListParam params = new BuyListParam();
        params.setService("app.vendlist");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // A refresh always asks for page 1; the page field itself is reset only when the response
        // arrives.
        if (needClear) {
            params.setPageNo("1");
        } else {
            params.setPageNo("" + page);
        }

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // onNext already sets the adapter, so this only binds the list when nothing was
                // loaded.
                if (data.size() == 0) {
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The list is bound even when the request fails, keeping whatever data it already
                // holds.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // The cast relies on resultData being a list of BuyListData for this service.
                    List<BuyListData> buyListResponse = (List<BuyListData>) response.resultData;
                    data.addAll(buyListResponse);
                    page++;
                } else {
                    // Any non-success code is treated as the end of the list.
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                setAdapter();
            }
        };

        HttpMethods.getInstance().getBuyList(subscriber, Utils.getSign(params));
    }

    private void setAdapter() {
        // A new adapter is built on every response, and its click listener maps the tapped view
        // back to an index in data.
        adapter = new BuyListAdapter(data, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // An item that is already bought only shows a toast and sends no request.
                if (!data.get(pos).getBought()) {
                    getBuyDetail(data.get(pos).getVendId());
                } else {
                    Toast.makeText(getApplicationContext(), "您已经购买该套餐", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getBuyDetail(String vendId) {
        // The dialog is made once and is not cancelable, so the list can't be tapped again while
        // the order request runs.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.show();

        BuyDetailParam params = new BuyDetailParam();
        params.setService("order.trade.pay");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        // The body is a one-element array, for example
        // [{"objId":"<vendId>","type":"1","count":"1"}].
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

        Subscriber subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The dialog is dismissed on both completion and error, so it never stays open
                // after the request ends.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    buyDetail = (BuyDetail) response.resultData;
                    Intent intent = new Intent(BuyListActivity.this, BuyDetailActivity.class);
                    // Passing the object as an extra requires BuyDetail to be Serializable or
                    // Parcelable.
                    intent.putExtra("buyDetail", buyDetail);
                    startActivity(intent);
                } else {
                    // On failure the server's own message is shown.
                    Toast.makeText(getApplicationContext(), response.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getBuyDetail(subscriber, Utils.getSign(params));
    }
}
