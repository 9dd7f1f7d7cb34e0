/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line), which no registry
 * here serves. It answers, as an Observable, true at once when the app holds every permission
 * asked for; otherwise it asks the user through the system's permission request, made by its
 * own PermissionsActivity, and answers true only if the user allows them all.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        int id = PermissionsActivity.requests++;
        PermissionsActivity.answers.put(id, answer);
        context.startActivity(new Intent(context, PermissionsActivity.class).putExtra("id", id).putExtra("permissions", permissions));
        return answer;
    }
}
