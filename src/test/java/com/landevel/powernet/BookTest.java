/*
 * Tests BookActivity's booking form against the gateway. Each submit with a missing or malformed
 * field is refused by a toast and stores nothing, while a complete one stores a reservation and
 * finishes the screen; a separate test checks that a branch's phone button opens the dialer. pick
 * mirrors a startActivityForResult round trip: it takes the intent the form started, builds that
 * list screen, taps its first row and feeds the list's result back to the form.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BookTest extends AppTest {

    private static View firstRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows come from the server on another thread, so the list has none until the main looper
        // has delivered the answer.
        waitFor("a row", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the picker, chooses the first row of the list it opens and hands the choice back. */
    private static void pick(BookActivity book, int picker, Class<? extends Activity> listClass) {
        click(book.findViewById(picker));
        ShadowActivity.IntentForResult request = shadowOf(book).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(listClass, request.intent).setup().get();
        click(firstRow(list));
        // Tapping a row must finish the list; only then are its result code and intent the choice
        // to hand back.
        assertTrue(list.isFinishing());
        shadowOf(book).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Submitting shows the check's message at once, with no call to the server. */
    private static void refused(View submit, String message) {
        click(submit);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookingIsCheckedFieldByFieldThenStored() throws Exception {
        signIn("13800000001");
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        View submit = book.findViewById(R.id.submit);
        refused(submit, "请选择分校");
        pick(book, R.id.button2, SchoolListActivity.class);
        assertEquals("北京分校", ((TextView) book.findViewById(R.id.button2)).getText().toString());
        refused(submit, "请选择预约课程");
        pick(book, R.id.button, CourseListActivity.class);
        refused(submit, "请输入备注");
        ((EditText) book.findViewById(R.id.content)).setText("周末上课");
        refused(submit, "请输入手机号");
        ((EditText) book.findViewById(R.id.phone)).setText("12345");
        // Five digits fail the phone format check, which gives a different message from an empty
        // phone.
        refused(submit, "请检查手机号");
        // None of the refused submits reached the server's table.
        assertEquals(0, gateway.table("reservations").size());

        ((EditText) book.findViewById(R.id.phone)).setText("13900000009");
        click(submit);
        waitShown(book, "预约成功");
        assertTrue(book.isFinishing());
        JsonObject stored = gateway.table("reservations").get(0).getAsJsonObject();
        assertEquals("北京分校", stored.get("branchName").getAsString());
        assertEquals("国家电网考前冲刺班", stored.getAsJsonArray("course").get(0).getAsString());
        assertEquals("周末上课", stored.get("content").getAsString());
        assertEquals("13900000009", stored.get("phone").getAsString());
        // The reservation carries the signed-in user's id, 1 for the seeded 13800000001.
        assertEquals(1, stored.get("userId").getAsInt());
    }

    @Test
    public void aBranchsPhoneDials() throws Exception {
        signIn("13800000001");
        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        click(firstRow(schools).findViewById(R.id.telPhone));
        Intent dial = shadowOf(schools).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing, not calling: the intent only opens the dialer with the branch's number.
        assertEquals("tel:01080000001", dial.getDataString());
    }
}
