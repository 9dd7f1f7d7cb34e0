/*
 * Checks that a seeded user must choose a type before entering. With none checked, enter shows a
 * prompt; with company_test checked, status 2 is saved both in MyApplication and in the gateway's
 * users row, and the screen finishes into MainActivity.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.landevel.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompletionInfoTest extends AppTest {

    @Test
    public void chooseWorkStatusAfterFirstLogin() throws Exception {
        signIn("13800000002");
        CompletionInfoActivity activity = Robolectric.buildActivity(CompletionInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.enter));
        waitShown(activity, "请选择类型");

        ((RadioButton) activity.findViewById(R.id.company_test)).setChecked(true);
        click(activity.findViewById(R.id.enter));
        // Saving goes through the server, so the test waits for the screen to finish.
        waitFor("status saved", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", MyApplication.getInstance().getWorkStatus());
        assertEquals("2", gateway.find("users", "userId", "2").get("workStatus").getAsString());
    }
}
