/*
 * Shows a tabbed screen: MyExamHistoryAdapter supplies the pages to the ViewPager.
 * TabLayout.setupWithViewPager builds one tab per page from the adapter's page titles and keeps
 * the selected tab in step with swiping. ButterKnife must bind the views before setViews runs,
 * since setViews uses the injected fields.
 */
package com.landevel.powernet.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.MyExamHistoryAdapter;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.R;

public class MyExamHistoryActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private MyExamHistoryAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_history);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews(){
        titleName.setText("统计");
        // The pages are fragments managed by this activity's support fragment manager.
        adapter = new MyExamHistoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}
