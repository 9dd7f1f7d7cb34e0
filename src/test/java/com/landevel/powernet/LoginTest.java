/*
 * Tests the login screen against the stub gateway. Permission handling and input checks come
 * first, then where a successful login leads. open() grants READ_PHONE_STATE beforehand, so no
 * permission prompt appears. Screens built without it leave the request open for answerPermissions
 * to answer.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.landevel.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    private LoginActivity open() {
        // Granting the permission before the screen is built means logging in sends no permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_edit_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(password);
        click(activity.findViewById(R.id.login));
    }

    @Test
    public void loginRefusesBadInputAndWrongPassword() throws Exception {
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(refused, "13800000001", "abc123");
        // Denying the request must show the "please agree to the permissions" message and keep the
        // screen open.
        answerPermissions(false);
        waitShown(refused, "请同意软件的权限，才能继续提供服务");
        assertFalse(refused.isFinishing());

        LoginActivity activity = open();
        // The checks run in order: empty phone, a malformed phone ("12345"), empty password, then
        // a wrong password reported by the gateway.
        login(activity, "", "abc123");
        waitShown(activity, "请输入手机号");
        login(activity, "12345", "abc123");
        waitShown(activity, "手机号错误");
        login(activity, "13800000001", "");
        waitShown(activity, "请输入密码");
        login(activity, "13800000001", "wrong1");
        waitShown(activity, "用户名或密码错误");
    }

    @Test
    public void loginOpensMainOrCompletionByWorkStatus() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "13800000001", "abc123");
        // The grant returns the requested permissions; exactly READ_PHONE_STATE is expected.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, answerPermissions(true));
        waitFor("login", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // User 13800000001 has work status "1", and that status leads to MainActivity.
        assertEquals("1", MyApplication.getInstance().getWorkStatus());
        assertEquals("13800000001", MyApplication.getInstance().getUserName());

        LoginActivity second = open();
        // The second account is expected to be sent to CompletionInfoActivity to complete its
        // profile instead of the main screen.
        login(second, "13800000002", "abc123");
        waitFor("login", second::isFinishing);
        assertEquals(CompletionInfoActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
