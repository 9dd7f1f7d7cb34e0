/*
 * Shows two tabs over a pager, each page a TypeQuesFragment for one question bank type. The
 * adapter takes its page count from tabTitles and each page's type from types at the same index,
 * so both arrays must keep the same length and order. setupWithViewPager runs after the adapter is
 * set, so the tabs are built from it.
 */
package com.landevel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.powernet.R;

/**
 * 题库 tab: the question banks of 国家电网 (unityType "1") and 南方电网 ("2"), one
 * TypeQuesFragment per tab.
 */
public class Fragment2 extends Fragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] tabTitles = {"国家电网", "南方电网"};
    /**
     * Type codes handed to each page, matched to tabTitles by index: position 1 gives "2".
     */
    private String[] types = {"1", "2"};

    public static Fragment2 newInstance() {
        Bundle args = new Bundle();
        Fragment2 fragment = new Fragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2, container, false);
        ButterKnife.bind(this, view);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TypeQuesFragment.newInstance(types[position]);
            }

            @Override
            public int getCount() {
                // The count comes from the titles, so a title with no matching entry in types
                // would make getItem throw ArrayIndexOutOfBoundsException.
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
