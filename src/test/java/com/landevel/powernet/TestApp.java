package com.landevel.powernet;

import com.facebook.soloader.SoLoader;
import com.landevel.util.MyApplication;

/**
 * The manifest's MyApplication under Robolectric: Fresco's SoLoader needs a native library folder
 * that Robolectric leaves null, so its test mode is switched on first.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
