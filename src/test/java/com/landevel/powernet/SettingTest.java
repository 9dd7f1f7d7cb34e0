/*
 * Covers the settings screens: changing the password, update checks against the gateway's version
 * entry, the feedback page, sharing, rating in a market app, clearing the cache with its size
 * shown, and logging out. Most checks work on the toasts and started intents recorded by
 * Robolectric shadows, so several steps reset the toast record before waiting on a reply whose
 * text repeats.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.landevel.util.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

    private SettingActivity open() throws Exception {
        signIn("13800000001");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void password(ModifyPwdActivity activity, String old, String new1, String new2, String reply) {
        // Clears earlier toasts so the record holds only this attempt's reply.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.oldPwd)).setText(old);
        ((EditText) activity.findViewById(R.id.newPwd)).setText(new1);
        ((EditText) activity.findViewById(R.id.newPwd2)).setText(new2);
        click(activity.findViewById(R.id.button));
        waitShown(activity, reply);
    }

    @Test
    public void changePassword() throws Exception {
        signIn("13800000001");
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // Order of refusals: mismatched repeat, a disallowed character, wrong old password, then a
        // change that succeeds.
        password(activity, "abc123", "new456", "new789", "请检查密码格式和重复密码");
        password(activity, "abc123", "new-456", "new-456", "请检查密码格式和重复密码");
        password(activity, "wrong1", "new456", "new456", "原密码错误");
        password(activity, "abc123", "new456", "new456", "修改成功");
        waitFor("password changed", activity::isFinishing);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The gateway must accept the new password for the same account.
        assertEquals(100, gateway.call("service", "login", "loginName", "13800000001", "passWord", "new456").get("resultCode").getAsInt());
    }

    @Test
    public void updateFeedbackShareAndRate() throws Exception {
        SettingActivity activity = open();
        click(activity.findViewById(R.id.update));
        waitShown(activity, "已是最新版本");
        // Changing the served versionCode drives the check: 9.9.9 and 2 must offer an update,
        // 0.10.1 must not.
        gateway.item("version").addProperty("versionCode", "9.9.9");
        click(activity.findViewById(R.id.update));
        waitFor("update dialog", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        assertTrue(texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).contains("有新的版本:9.9.9"));
        gateway.item("version").addProperty("versionCode", "2");
        click(activity.findViewById(R.id.update));
        waitFor("update to 2", () -> texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).contains("有新的版本:2"));
        gateway.item("version").addProperty("versionCode", "0.10.1");
        // Reset so the second "latest version" toast is known to come from this check.
        ShadowToast.reset();
        click(activity.findViewById(R.id.update));
        waitShown(activity, "已是最新版本");

        click(activity.findViewById(R.id.feedback));
        Intent web = shadowOf(activity).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.webView);
        // Fetches the page the web view last loaded from the stub server and checks it is a
        // feedback form.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("意见反馈") && html.contains("<form"));
        }

        click(activity.findViewById(R.id.suggest));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
        // Sharing goes through a chooser, so the share intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.landevel.powernet"));
        waitShown(activity, "分享成功");

        click(activity.findViewById(R.id.support));
        assertEquals("market://details?id=com.landevel.powernet", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an activity nothing resolves throws, so the second
        // rate click hits the no-market path.
        shadowOf((Application) activity.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.support));
        waitShown(activity, "您没有安装应用市场");
    }

    @Test
    public void clearCache() throws Exception {
        signIn("13800000001");
        // 2048 bytes in the cache shows as 2.0KB; after clearing it shows 0B.
        Files.write(new File(MyApplication.getInstance().getCacheDir(), "page.tmp").toPath(), new byte[2048]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.cachesize);
        assertEquals("2.0KB", size.getText().toString());
        click(activity.findViewById(R.id.clear_cache));
        waitShown(activity, "清理完成");
        assertEquals("0B", size.getText().toString());

        ShadowToast.reset();
        File page = new File(MyApplication.getInstance().getCacheDir(), "page.tmp");
        Files.write(page.toPath(), new byte[2048]);
        click(activity.findViewById(R.id.clear_cache));
        waitFor("cleared", () -> !page.exists());
        // A file written after the first is gone but before the done toast is counted, so the size
        // shown afterwards is 1.0KB, not 0B.
        Files.write(new File(MyApplication.getInstance().getCacheDir(), "image.tmp").toPath(), new byte[1024]);
        waitShown(activity, "清理完成");
        assertEquals("1.0KB", size.getText().toString());
    }

    @Test
    public void logoutClosesTheScreensAndForgetsTheSession() throws Exception {
        SettingActivity activity = open();
        // A second screen is open so the test can check that logout finishes it as well.
        ModifyPwdActivity opened = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        click(activity.findViewById(R.id.logout));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry the clear-top flag.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing() && opened.isFinishing());
        // Logout leaves empty strings as the stored user id and token.
        assertEquals("", MyApplication.getInstance().getUserIdStr());
        assertEquals("", MyApplication.getInstance().getUserToken());
    }
}
