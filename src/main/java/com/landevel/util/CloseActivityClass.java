package com.landevel.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened since login; logging out or a stale session closes them all.
 */
public class CloseActivityClass {
    public static List<Activity> list = new ArrayList<>();

    public static void exitClint() {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
