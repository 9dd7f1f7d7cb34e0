/*
 * Shows a tab bar over a swipeable pager with two pages, each a TypeVideoFragment for one category
 * type. onCreateView inflates and binds the views and installs an adapter on the child fragment
 * manager. It then links the tab bar to the pager, so the tab labels come from getPageTitle.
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
 * Course tab: the course categories of 国家电网 (unityType "1") and 南方电网 ("2"), one
 * TypeVideoFragment page each.
 */
public class Fragment1 extends Fragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] tabTitles = {"国家电网", "南方电网"};

    public static Fragment1 newInstance() {
        Bundle args = new Bundle();
        Fragment1 fragment = new Fragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        ButterKnife.bind(this, view);
        // getChildFragmentManager makes this fragment the owner of the page fragments, so they are
        // restored and removed along with it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The type string is the position plus one: page 0 asks for "1" and page 1 for
                // "2".
                return TypeVideoFragment.newInstance(String.valueOf(position + 1), true);
            }

            @Override
            public int getCount() {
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
