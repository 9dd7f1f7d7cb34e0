/*
 * Checks the profile screen against the user row held by the stub gateway: the loaded profile, an
 * avatar picked from the gallery, each field edited through its editor, and what happens when
 * saves or the profile load fail. Editors are started for result; the tests build each one from
 * the request intent, drive it, then hand its result back with answer, as the system would when
 * the editor finishes. stored reads the gateway's copy, so each check compares the screen with
 * what the server kept.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.landevel.network.HttpMethods;
import com.landevel.util.MyApplication;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonInfoTest extends AppTest {

    /**
     * Waiting for the nickname ensures the profile load has finished before the test acts on the
     * screen.
     */
    private PersonInfoActivity open() throws Exception {
        signIn("13800000001");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitShown(activity, "电网小王");
        return activity;
    }

    private static String stored(String field) {
        // Reads one field of the users row whose userId is "1" as a string.
        return gateway.find("users", "userId", "1").get(field).getAsString();
    }

    /** What the avatar was last asked to show. */
    private static String avatar(PersonInfoActivity activity) {
        // The controller's string form includes the URL it was last given, which the tests search
        // for.
        return activity.avatar.getController().toString();
    }

    /** The result the started screen gave, handed back to the activity that started it. */
    private static void answer(Activity activity, Intent request, Activity started) {
        // Passes the started activity's result code and intent to the starter under the original
        // request.
        shadowOf(activity).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void showsTheStoredProfile() throws Exception {
        PersonInfoActivity activity = open();
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(
                Arrays.asList("电网小王", "男", "10001", "13800000001", "华北电力大学", "电气工程", "在校")));
        // The avatar string is the failure message, so a wrong URL shows up in the report.
        assertTrue(avatar(activity), avatar(activity).contains(HttpMethods.PIC_URL + "img/avatar1.png"));
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        PersonInfoActivity activity = open();
        // The gallery choice starts a selector for result, which starts the gallery in turn; the
        // test answers the gallery with the stub avatar file, then passes the selector's result
        // back to the profile screen.
        click(activity.findViewById(R.id.avatar_rel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        Intent toSelector = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity selector = startDeclared(toSelector);
        Intent gallery = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/gateway/files/img/avatar1.png"))));
        answer(activity, toSelector, selector);

        // Once uploaded, the stored image sits under upload/ and the screen shows the stored
        // thumbnail path.
        waitFor("avatar shown", () -> avatar(activity).contains(HttpMethods.PIC_URL + "upload/"));
        assertTrue(stored("headImg").startsWith("upload/"));
        assertTrue(avatar(activity), avatar(activity).contains(HttpMethods.PIC_URL + stored("headThumb")));
    }

    /** Opens the row's editor, is refused bad, then saves value and sees it stored and shown. */
    private void edit(PersonInfoActivity activity, int row, int field, String bad, String refusal, String value, String key) throws Exception {
        click(activity.findViewById(row));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Builds whichever editor class the request names, so one helper serves every row.
        Activity editor = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        ((EditText) editor.findViewById(field)).setText(bad);
        click(editor.findViewById(R.id.submit));
        waitShown(editor, refusal);
        ((EditText) editor.findViewById(field)).setText(value);
        click(editor.findViewById(R.id.submit));
        // The editor finishing is the sign that the value was accepted and saved.
        waitFor(key + " saved", editor::isFinishing);
        answer(activity, request, editor);
        assertEquals(value, ((TextView) activity.findViewById(field)).getText().toString());
        assertEquals(value, stored(key));
    }

    @Test
    public void editEveryField() throws Exception {
        PersonInfoActivity activity = open();
        edit(activity, R.id.nickName_rel, R.id.nickName, "", "请输入昵称", "电网老王", "nickName");
        edit(activity, R.id.qq_rel, R.id.qq, "", "请输入QQ", "20002", "qq");
        edit(activity, R.id.school_rel, R.id.school, "", "请输入学校", "武汉大学", "school");
        edit(activity, R.id.major_rel, R.id.major, "", "请输入专业", "自动化", "majorStr");
        // A five-digit number must be refused before the valid one is saved.
        edit(activity, R.id.phone_rel, R.id.phone, "12345", "电话号码错误", "13900000009", "telPhone");

        click(activity.findViewById(R.id.gender_rel));
        // button2 picks the second choice in the dialog; the gateway must then store "2" for the
        // matching field.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        waitShown(activity, "女");
        assertEquals("2", stored("gander"));

        click(activity.findViewById(R.id.status_rel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        waitShown(activity, "在职");
        assertEquals("2", stored("workStatus"));
        // The work status is also kept app-wide, so that copy must change too.
        assertEquals("2", MyApplication.getInstance().getWorkStatus());
    }

    @Test
    public void aRefusedEditIsNotShownAsSaved() throws Exception {
        PersonInfoActivity activity = open();
        click(activity.findViewById(R.id.school_rel));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        // A stale token makes the gateway refuse the save; then the stopped gateway makes it fail
        // outright.
        MyApplication.getInstance().setUserToken("stale");
        ((EditText) editor.findViewById(R.id.school)).setText("武汉大学");
        click(editor.findViewById(R.id.submit));
        waitShown(editor, "登录已失效，请重新登录");
        gateway.stop();
        try {
            click(editor.findViewById(R.id.submit));
            waitShown(editor, "请稍后再试");
        } finally {
            gateway.start(8399, 8299);
        }
        ((BaseActivity) editor).back(null);
        // The editor is closed by back rather than by a save, and its result handed over; the
        // screen must keep the old school.
        answer(activity, request, editor);
        assertEquals("华北电力大学", ((TextView) activity.findViewById(R.id.school)).getText().toString());
    }

    @Test
    public void withoutAProfileTheRowsWaitAndAnEditorsAnswerShows() throws Exception {
        signIn("13800000001");
        // With no gateway the profile never loads, so opening an editor row shows the retry toast
        // instead.
        gateway.stop();
        try {
            PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
            click(activity.findViewById(R.id.nickName_rel));
            assertTrue(ShadowToast.showedToast("请稍后再试"));
            // The nickname editor's answer, as the screen rebuilt while the editor was open gets it.
            shadowOf(activity).callOnActivityResult(4, 1, new Intent().putExtra("nickname", "电网老王"));
            // Even without a loaded profile, an editor's answer must still be shown.
            assertEquals("电网老王", ((TextView) activity.findViewById(R.id.nickName)).getText().toString());
        } finally {
            gateway.start(8399, 8299);
        }
    }
}
