/*
 * Drives the password-recovery screen against the stub gateway: type a phone, request a code,
 * enter the code and a new password twice, then submit. The first case checks the result with
 * direct gateway logins rather than through the UI: the old password "abc123" now gets the
 * wrong-credentials message, and "newPass9" gets resultCode 100. The second case shows the order
 * of checks: a wrong code is rejected first, and an unknown phone is reported only once the code
 * matches.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindpwdTest extends AppTest {

    @Test
    public void resetThePasswordThenLogInWithIt() throws Exception {
        FindpwdActivity activity = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_edit_user_name)).setText("13800000001");
        click(activity.findViewById(R.id.send_code_find_pwd));
        // Waiting for the "code sent" toast makes sure the gateway has issued a code before
        // smsCode reads it back on the next line.
        waitShown(activity, "验证码已发送");

        ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(gateway.smsCode("13800000001", "2"));
        ((EditText) activity.findViewById(R.id.reist_set_pwd)).setText("newPass9");
        ((EditText) activity.findViewById(R.id.sure_pwd)).setText("newPass9");
        click(activity.findViewById(R.id.find_pwd_enter));
        // The screen closing is taken as the sign that the reset went through; without this wait,
        // the logins below could still see the old password.
        waitFor("reset", activity::isFinishing);

        assertEquals("用户名或密码错误", gateway.call("service", "login", "loginName", "13800000001", "passWord", "abc123").get("resultMsg").getAsString());
        assertEquals(100, gateway.call("service", "login", "loginName", "13800000001", "passWord", "newPass9").get("resultCode").getAsInt());
    }

    @Test
    public void resetRefusesAWrongCodeAndAnUnknownPhone() {
        FindpwdActivity activity = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_edit_user_name)).setText("13700000000");
        click(activity.findViewById(R.id.send_code_find_pwd));
        waitShown(activity, "验证码已发送");
        ((EditText) activity.findViewById(R.id.reist_set_pwd)).setText("newPass9");
        ((EditText) activity.findViewById(R.id.sure_pwd)).setText("newPass9");
        ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText("x");
        // "x" never matches an issued code, so the screen stops at the code check before the phone
        // is looked up.
        click(activity.findViewById(R.id.find_pwd_enter));
        waitShown(activity, "验证码错误");
        ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(gateway.smsCode("13700000000", "2"));
        click(activity.findViewById(R.id.find_pwd_enter));
        waitShown(activity, "用户不存在");
    }
}
