/*
 * Stand-in for Umeng's social share SDK (not served here): the screen Weibo returns to. No Weibo
 * is on hand to call it, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
