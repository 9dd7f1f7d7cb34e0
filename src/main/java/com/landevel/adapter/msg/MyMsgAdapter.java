/*
 * Backs a two-tab pager where each position maps to one message-list fragment. The fragment is
 * built on first request and then reused, and its tab label is read from a fixed array by the same
 * index.
 */
package com.landevel.adapter.msg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landevel.fragment.msg.BBSMsgFragment;
import com.landevel.fragment.msg.SystemMsgFragment;

public class MyMsgAdapter extends FragmentPagerAdapter {
    /**
     * Titles are indexed by page position, so their order must match the switch cases in getItem
     * and their length the count of 2.
     */
    private String[] tabTitles = {"帖子消息", "系统消息"};

    /**
     * Kept in fields so repeated getItem calls for a tab hand back the same instance instead of
     * building a new one.
     */
    private BBSMsgFragment bbsMsgFragment;
    private SystemMsgFragment systemMsgFragment;

    public MyMsgAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // Only 0 and 1 are handled; any other position leaves fragment null and that null is
        // returned.
        switch (position) {
            case 0:
                if (bbsMsgFragment == null) {
                    bbsMsgFragment = BBSMsgFragment.newInstance();
                }
                fragment = bbsMsgFragment;
                break;
            case 1:
                if (systemMsgFragment == null) {
                    systemMsgFragment = SystemMsgFragment.newInstance();
                }
                fragment = systemMsgFragment;
                break;
        }
            return fragment;
    }

    @Override
    public int getCount() {
        return 2;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }


}
