/*
 * Part of the RxPermissions stand-in: an invisible activity that makes the system's permission
 * request and hands the user's answer to the Observable that RxPermissions.request returned.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.AsyncSubject;

public class PermissionsActivity extends Activity {
    /** The answers still awaited, by the request code that asks for them. */
    static final Map<Integer, AsyncSubject<Boolean>> answers = new HashMap<>();
    static int requests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra("permissions"), getIntent().getIntExtra("id", 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        AsyncSubject<Boolean> answer = answers.remove(requestCode);
        answer.onNext(granted);
        answer.onCompleted();
        finish();
    }
}
