/*
 * Sets up app-wide state at start: a static instance others reach through getInstance, the "user"
 * preferences file behind the account getters and setters, Fresco, and a greenDAO session on
 * "powernet.db". Each setter writes one key with apply, so reads see the new value at once while
 * the disk write happens in the background.
 */
package com.landevel.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.landevel.database.bean.DaoMaster;
import com.landevel.database.bean.DaoSession;
import com.landevel.database.bean.LoadingVideoDao;

/**
 * The application: keeps the logged-in user (id, token, name, password, work status) and the
 * playback positions in SharedPreferences, and holds the greenDAO session of downloads.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; callers such as SharedPreferencesUtil depend on it already being
     * set.
     */
    private static MyApplication instance;
    private SharedPreferences preferences;
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Fresco must be initialized before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        // The session opens a writable database once, for the whole life of the app.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "powernet.db").getWritableDb()).newSession();
    }

    /** The logged-in user's id, "" when none (Context has an int getUserId of its own). */
    public String getUserIdStr() {
        return preferences.getString("userId", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("userId", userId).apply();
    }

    public String getUserToken() {
        return preferences.getString("userToken", "");
    }

    public void setUserToken(String userToken) {
        preferences.edit().putString("userToken", userToken).apply();
    }

    public String getUserName() {
        return preferences.getString("userName", "");
    }

    public void setUserName(String userName) {
        preferences.edit().putString("userName", userName).apply();
    }

    public String getPassWord() {
        return preferences.getString("passWord", "");
    }

    public void setPassWord(String passWord) {
        preferences.edit().putString("passWord", passWord).apply();
    }

    public String getWorkStatus() {
        return preferences.getString("workStatus", "");
    }

    public void setWorkStatus(String workStatus) {
        preferences.edit().putString("workStatus", workStatus).apply();
    }

    public void rmUserIdAndUserToken() {
        // Only the id and token are removed; name, password and work status stay.
        preferences.edit().remove("userId").remove("userToken").apply();
    }

    public long getValue(String key) {
        // Keys are stored with a "value_" prefix, e.g. key "42" lives under "value_42"; an unknown
        // key reads 0.
        return preferences.getLong("value_" + key, 0);
    }

    public void setValue(String key, long value) {
        preferences.edit().putLong("value_" + key, value).apply();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public LoadingVideoDao getLoadingVideoDao() {
        return daoSession.getLoadingVideoDao();
    }
}
