/*
 * Backs a tabbed pager with a fixed set of pages. getCount and getPageTitle both read tabTitles,
 * and getItem builds a new fragment for each position through that fragment's newInstance factory.
 */
package com.landevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landevel.fragment.CourseCollectFragment;
import com.landevel.fragment.CourseLoadedFragment;
import com.landevel.fragment.CourseLoadingFragment;

/**
 * My courses' three tabs: downloading, downloaded and collected lessons; the titles and the
 * switch keep the same order.
 */
public class MyCourseAdapter extends FragmentPagerAdapter {
    /**
     * Its length sets the page count. Index order matches getItem's switch: 0 is loading, 1 is
     * loaded, and any other position gets the collect page through the default branch.
     */
    private String[] tabTitles = {"下载中", "已下载", "收藏"};

    public MyCourseAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CourseLoadingFragment.newInstance();
            case 1:
                return CourseLoadedFragment.newInstance();
            default:
                return CourseCollectFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
