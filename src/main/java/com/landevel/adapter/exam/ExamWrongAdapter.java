package com.landevel.adapter.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.fragment.exam.ExamWrongMutiFragment;
import com.landevel.fragment.exam.ExamWrongSingleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for reviewing exam questions; every page gets the same showAnswer flag passed at
 * construction.
 */
public class ExamWrongAdapter extends FragmentStatePagerAdapter {

    private List<ExamQuestion> data;
    private List<Fragment> fragments;
    private Boolean showAnswer;

    public ExamWrongAdapter(FragmentManager fm, List<ExamQuestion> data,Boolean showAnswer) {
        super(fm);
        this.data = data;
        this.showAnswer = showAnswer;
        fragments =new ArrayList<>();

    }


    @Override
    public Fragment getItem(int position) {
        // Cached fragments are appended in order up to the position asked for, so a page requested
        // before the lower ones (a pager restored after rotation) still gets its own question.
        while(fragments.size()<position+1){
            Boolean single = true;
            // Only the exact string "MULTI_TRUE" selects the multi-answer fragment; a null type
            // throws.
            if(data.get(fragments.size()).getType().equals("MULTI_TRUE")){
                single=false;
            }
            if(single){
                fragments.add(ExamWrongSingleFragment.newInstance(data.get(fragments.size()),showAnswer));
            }else {
                fragments.add(ExamWrongMutiFragment.newInstance(data.get(fragments.size()),showAnswer));
            }
        }
        return  fragments.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

}
