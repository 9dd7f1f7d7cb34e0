/*
 * Shows the privacy policy screen by inflating its layout on top of the base activity's setup.
 */
package com.landevel.powernet;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 隐私政策：标题栏下是政策全文
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
