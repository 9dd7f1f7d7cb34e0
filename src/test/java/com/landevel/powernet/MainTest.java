/*
 * Checks MainActivity's start-up dialogs and tab styling with a signed-in user. Without the stored
 * "Agreed" flag a consent dialog comes up; it links to the privacy page and stores the flag when
 * accepted. With the flag set, a gateway version newer than the app brings an update popup, and
 * the current event dialog opens its page.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevel.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTest {

    @Test
    public void firstRunAsksConsentAndShowsThePolicy() throws Exception {
        signIn("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertTrue(tabs.getTabCount() > 0);

        // The consent dialog is shown during setup, so it is already the latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        click(consent.findViewById(R.id.tv_content));
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(consent.findViewById(R.id.tv_agree));
        assertFalse(consent.isShowing());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("Agreed", false));
    }

    @Test
    public void withConsentANewerVersionAndTheCurrentEventShow() throws Exception {
        signIn("13800000001");
        SharedPreferencesUtil.getInstance().putBoolean("Agreed", true);
        // Raising the gateway's versionCode to "9.9.9" makes the app see a newer version.
        gateway.item("version").addProperty("versionCode", "9.9.9");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor("update dialog", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow update = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(texts(update.getContentView()).contains("有新的版本:9.9.9"));

        waitFor("event dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Tapping the event picture opens the event's detail page for activityId 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picture));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("service=activity.detail&activityId=1"));
    }

    @Test
    public void theSelectedTabShowsBlueAndTheOthersGrey() throws Exception {
        signIn("13800000001");
        MainActivity main = mainTab("题库");
        // Tab index 2 is the question-bank tab selected by mainTab; its label uses R.color.blue,
        // and the others use 0xFF666666.
        assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.tabLayout.getTabAt(2).getCustomView()).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) main.tabLayout.getTabAt(0).getCustomView()).getCurrentTextColor());
    }
}
