package com.landevel.adapter.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.landevel.entity.response.exam.ExamQuestion;
import com.landevel.fragment.exam.ExamMutiFragment;
import com.landevel.fragment.exam.ExamSingleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for exam questions that builds one fragment per question, choosing the multi-answer
 * fragment only when the type is exactly "MULTI_TRUE".
 */
public class ExamAdapter extends FragmentStatePagerAdapter {

    private List<ExamQuestion> data;
    private List<Fragment> fragments;

    public ExamAdapter(FragmentManager fm, List<ExamQuestion> data) {
        super(fm);
        this.data = data;
        fragments =new ArrayList<>();
    }


    @Override
    public Fragment getItem(int position) {
        // Fragments are appended in order up to the position asked for, so a page asked for before
        // the lower ones (a pager restored after rotation) still gets its own question.
        while(fragments.size()<position+1){
            Boolean single = true;
            // A null type throws here; any type other than "MULTI_TRUE" gets the single-choice
            // fragment.
            if(data.get(fragments.size()).getType().equals("MULTI_TRUE")){
                single=false;
            }
            if(single){
                fragments.add(ExamSingleFragment.newInstance(data.get(fragments.size())));
            }else {
                fragments.add(ExamMutiFragment.newInstance(data.get(fragments.size())));
            }
        }
        return  fragments.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
