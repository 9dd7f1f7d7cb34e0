/*
 * Shows the user's courses as pager pages from MyCourseAdapter under a titled bar, with tabs
 * linked to the pager, and registers itself in CloseActivityClass.list.
 */
package com.landevel.powernet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.MyCourseAdapter;
import com.landevel.util.CloseActivityClass;

public class MyCourseActivity extends BaseActivity {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.titleName)
    TextView titleName;
    private MyCourseAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        setViews();
        CloseActivityClass.list.add(this);
    }

    private void setViews() {
        titleName.setText("我的课程");
        adapter = new MyCourseAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are created from the adapter that was just set, one for each page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
