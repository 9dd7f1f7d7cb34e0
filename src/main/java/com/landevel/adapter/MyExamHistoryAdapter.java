/*
 * Supplies pager pages whose count and titles come from tabTitles. The first two pages share one
 * fragment class and are told apart by a type string; the last page uses its own fragment.
 */
package com.landevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landevel.fragment.examHistory.BigExamFragment;
import com.landevel.fragment.examHistory.SmallExamFragment;

/**
 * Exam history tabs: chapter exams (type "1"), mock exams over a bank (type "2"), and the big
 * exams page.
 */
public class MyExamHistoryAdapter extends FragmentPagerAdapter {
    private String[] tabTitles = {"章节考试", "模拟考试", "大考"};

    public MyExamHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 become the strings "1" and "2" by adding one and joining the result to
        // "". Position 2 goes to BigExamFragment.
        return position < 2 ? SmallExamFragment.newInstance("" + (position + 1)) : BigExamFragment.newInstance();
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
