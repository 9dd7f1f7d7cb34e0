/*
 * Supplies the main screen's five tabs to a FragmentPagerAdapter. Each fragment is created lazily
 * and cached in an array that runs parallel to the titles. getTabView builds a centred TextView
 * label whose colour comes from a colour state list.
 */
package com.landevel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.landevel.fragment.Fragment0New;
import com.landevel.fragment.Fragment1;
import com.landevel.fragment.Fragment2;
import com.landevel.fragment.Fragment3;
import com.landevel.fragment.Fragment4;
import com.landevel.powernet.R;

/**
 * The main screen's tabs. Each page is created once and kept, so getItem returns the live
 * fragment (MainActivity.setUserInfo relies on that).
 */
public class MainAdapter extends FragmentPagerAdapter {
    /**
     * The order here fixes each tab's index, which getItem's switch has to match.
     */
    private String[] tabTitles = {"首页", "课程", "题库", "论坛", "我的"};
    /**
     * Same length as the titles; slot i stays null until getItem(i) is first called.
     */
    private Fragment[] fragments = new Fragment[tabTitles.length];
    private Context context;

    public MainAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be 0 to 4; a larger value throws ArrayIndexOutOfBoundsException at the
        // array read.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = Fragment0New.newInstance();
                    break;
                case 1:
                    fragments[position] = Fragment1.newInstance();
                    break;
                case 2:
                    fragments[position] = Fragment2.newInstance();
                    break;
                case 3:
                    fragments[position] = Fragment3.newInstance();
                    break;
                case 4:
                    fragments[position] = Fragment4.newInstance();
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so a new title also needs a case in getItem, or getItem
        // returns null for it.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        TextView tab = new TextView(context);
        tab.setText(tabTitles[position]);
        tab.setGravity(Gravity.CENTER);
        // A colour state list lets the label's colour change with the tab's state without any code
        // here.
        tab.setTextColor(ContextCompat.getColorStateList(context, R.color.tab_text));
        return tab;
    }
}
