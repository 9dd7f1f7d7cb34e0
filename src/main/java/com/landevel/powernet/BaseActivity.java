/*
 * Shared parent for the screens: holds a titleName field and a back(View) handler that finishes
 * the activity.
 */
package com.landevel.powernet;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {
    public TextView titleName;

    public void back(View view){
        finish();
    }
}
