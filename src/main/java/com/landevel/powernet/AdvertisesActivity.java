/*
 * Shows recruitment announcement categories for the type passed in the launching Intent. onCreate
 * binds the views, setViews reads the type and prepares an empty list, and getData sends one
 * request whose subscriber fills that list and attaches the adapter. Tapping a child entry opens
 * HomeNewsActivity with that entry's category ID and title.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.AdvertiseAdapter;
import com.landevel.entity.request.AdvertiseParam;
import com.landevel.entity.response.Advertise;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 招聘公告
 */
public class AdvertisesActivity extends BaseActivity{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;

    /**
     * Read from the "type" extra: 1 picks the first title, and any other value, including the
     * default 0, picks the second.
     */
    private int type;   //1.国家电网招聘公告 2.南方电网招聘公告
    private List<Advertise> data;
    private AdvertiseAdapter adapter;
    /**
     * First holds the launching Intent, then is overwritten with the outgoing Intent when an item
     * is tapped.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertises);
        ButterKnife.bind(this);

        setViews();
        getData();
    }

    private void setViews(){
        intent=getIntent();
        type=intent.getIntExtra("type",0);
        if (type==1){
            titleName.setText("国家电网招聘公告");
        }else{
            titleName.setText("南方电网招聘公告");
        }
        data=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getData(){
        AdvertiseParam advertiseParam=new AdvertiseParam();
        advertiseParam.setService("news.recruitment.category");
        // Sent as a string, so type 1 becomes "1".
        advertiseParam.setUnityType(""+type);
        Subscriber<HttpResult.BaseResponse> subscriber=new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the adapter is still attached, so the screen shows an empty list.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Only code 100 adds rows; any other code still attaches the adapter over the
                // empty list.
                if (baseResponse.resultCode==100){
                    // Unchecked cast: resultData is taken to be a List<Advertise> for this
                    // service.
                    data.addAll((List<Advertise>)baseResponse.resultData);
                }
                setAdapter();
            }
        };
        HttpMethods.getInstance().getSecondType(subscriber, Utils.getSign(advertiseParam));
    }

    private void setAdapter(){
        adapter=new AdvertiseAdapter(data, this, new MyItemClickListener2() {
            @Override
            public void onItemClick(int parent, int child) {
                intent=new Intent(AdvertisesActivity.this,HomeNewsActivity.class);
                // The listener reports a group index and a child index inside it, e.g. (1, 2)
                // opens the third child of the second group.
                Advertise advertise=data.get(parent).getChilds().get(child);
                intent.putExtra("type",advertise.getCateId());
                intent.putExtra("title",advertise.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
