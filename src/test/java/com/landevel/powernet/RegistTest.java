/*
 * Exercises the registration screen: sending an SMS code, refusing bad or incomplete input,
 * refusing a phone that already has an account, and checking that a finished registration lets the
 * new account log in. fill sets all four fields at once, and sendCode reads the code the gateway
 * recorded rather than from any message.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistTest extends AppTest {

    private static void fill(RegistActivity activity, String phone, String code, String password, String again) {
        ((EditText) activity.findViewById(R.id.login_edit_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(code);
        ((EditText) activity.findViewById(R.id.reist_set_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.sure_pwd)).setText(again);
    }

    private static String sendCode(RegistActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.login_edit_user_name)).setText(phone);
        click(activity.findViewById(R.id.send_code));
        waitShown(activity, "验证码已发送");
        // The code is taken from the gateway's own store for the phone.
        return gateway.smsCode(phone, "1");
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        String code = sendCode(activity, "13900000009");
        assertNotNull(code);

        // Picks a code sure to differ from the real one: 111111 if the real one is 000000, else
        // 000000.
        fill(activity, "13900000009", "000000".equals(code) ? "111111" : "000000", "abc123", "abc123");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "验证码错误");

        fill(activity, "13900000009", code, "abc123", "abc123");
        click(activity.findViewById(R.id.login));
        waitFor("registered", activity::isFinishing);
        // A finished registration closes the screen and starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logs in through the gateway directly; result code 100 is what the test expects for the
        // new account and password.
        assertEquals(100, gateway.call("service", "login", "loginName", "13900000009", "passWord", "abc123").get("resultCode").getAsInt());
    }

    @Test
    public void registerRefusesBadPasswordsAndAnExistingPhone() {
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Each step changes one thing so a single check fails: empty passwords, a disallowed
        // character, five characters, then a mismatched repeat.
        fill(activity, "13800000001", "1", "", "");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "您的信息不完整");
        fill(activity, "13800000001", "1", "abc_12", "abc_12");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "密码由英文和数字组成");
        fill(activity, "13800000001", "1", "abc12", "abc12");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "密码长度为6-14位");
        fill(activity, "13800000001", "1", "abc123", "abc124");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "重复密码不正确");

        // With a real code and valid passwords, the only fault left is the phone already
        // registered.
        String code = sendCode(activity, "13800000001");
        fill(activity, "13800000001", code, "abc123", "abc123");
        click(activity.findViewById(R.id.login));
        waitShown(activity, "用户已存在");
    }
}
