/*
 * Resolves the manifest's launcher activity with a MAIN/LAUNCHER query on the app's own package,
 * starts it, and checks that it is the login screen with the saved phone and password filled in.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.landevel.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher, as the README's start command shows it. */
public class LauncherTest extends AppTest {

    @Test
    public void launcherOpensLoginWithTheSavedAccount() throws Exception {
        // These saved credentials are what the launcher screen is expected to pre-fill.
        MyApplication.getInstance().setUserName("13800000001");
        MyApplication.getInstance().setPassWord("abc123");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved activity is taken as the launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        // Prints the first screen's texts, so a run shows what the launcher opened even when the
        // asserts pass.
        System.out.println("first screen " + launcher.activityInfo.name + ": " + texts(activity.getWindow().getDecorView()));

        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.login_edit_user_name)).getText().toString());
        assertEquals("abc123", ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).getText().toString());
    }
}
