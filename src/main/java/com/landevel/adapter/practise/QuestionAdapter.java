/*
 * Feeds a pager of practice questions, one page per entry in the list. A question whose type is
 * "MULTI_TRUE" gets a multi-answer fragment, and any other type gets a single-answer fragment.
 * Built fragments are kept in a map keyed by position, so getItem and getFragment return the same
 * instance for a page once it exists.
 */
package com.landevel.adapter.practise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.landevel.entity.response.practise.Question;
import com.landevel.fragment.practise.MultiFragment;
import com.landevel.fragment.practise.SingleFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAdapter extends FragmentStatePagerAdapter {

    private List<Question> data;

    /**
     * Filled only by getItem; a position has no entry until its page has been requested.
     */
    private Map<Integer, Fragment> fragments;


    public QuestionAdapter(FragmentManager fm, List<Question> data) {
        super(fm);
        this.data = data;
        fragments =new HashMap<>();

    }


    @Override
    public Fragment getItem(int position) {
        // The type is read before the cache is checked, so data.get(position) and its getType()
        // must be non-null even for a page already cached.
        Boolean single = true;
        if(data.get(position).getType().equals("MULTI_TRUE")){
            single=false;
        }

        Fragment fragment;

        if (fragments.get(position) != null) {
            fragment = fragments.get(position);
        } else {
            if(single){
                SingleFragment singleFragment = SingleFragment.newInstance(data.get(position));
                fragments.put(position,singleFragment);
                fragment=singleFragment;
            }else {
                MultiFragment multiFragment=MultiFragment.newInstance(data.get(position));
                fragments.put(position,multiFragment);
                fragment=multiFragment;
            }
        }

        return  fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * POSITION_NONE tells the pager that no existing page keeps its place, so after
     * notifyDataSetChanged the pages it holds are dropped and requested again through getItem,
     * which serves the cached fragment for positions already in the map.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns null for a position whose page getItem has not built yet.
     */
    public Fragment getFragment(int position) {
        return  fragments.get(position);
    }
}
