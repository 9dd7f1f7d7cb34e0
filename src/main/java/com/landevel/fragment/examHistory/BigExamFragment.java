/*
 * Provides a factory that makes a BigExamFragment with an empty argument Bundle. The fragment adds
 * no view or data code.
 */
package com.landevel.fragment.examHistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BigExamFragment extends Fragment {

    public static BigExamFragment newInstance() {
        Bundle args = new Bundle();
        BigExamFragment fragment = new BigExamFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
