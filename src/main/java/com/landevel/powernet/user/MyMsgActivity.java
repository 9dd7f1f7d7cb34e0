/*
 * Hosts the message screen: a title, plus a tab strip tied to a pager whose fragments MyMsgAdapter
 * supplies through the support fragment manager.
 */
package com.landevel.powernet.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.msg.MyMsgAdapter;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;

/**
 * 消息通知：帖子消息和系统消息两页
 */
public class MyMsgActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_history);
        ButterKnife.bind(this);
        titleName.setText("消息通知");
        viewPager.setAdapter(new MyMsgAdapter(getSupportFragmentManager()));
        // Linked after the adapter is set, so the tabs are built from the adapter's page titles
        // and follow swipes in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }
}
