package com.landevel.powernet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.landevel.util.MyApplication;

import com.google.gson.JsonObject;

import gateway.Gateway;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

/**
 * The app's screens against the gateway stand-in, started in-process on the ports the app calls
 * (127.0.0.1, set by the powernet.host property); -Dgateway.external=true uses a running one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Gateway gateway;
    /** The app's calls running on RxJava's threads; each answers on the main looper when done. */
    private static final AtomicInteger calls = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            calls.incrementAndGet();
            try {
                action.call();
            } finally {
                calls.decrementAndGet();
            }
        });
    }

    @Before
    public void startGateway() throws Exception {
        clicksEnabled();
        if (Boolean.getBoolean("gateway.external")) {
            return;
        }
        if (gateway == null) {
            gateway = new Gateway(new File("stubs/gateway/seed"), new File("stubs/gateway/files"));
            gateway.start(8399, 8299);
        } else {
            gateway.reset();
        }
    }

    /**
     * Lets calls still on their way answer before the next test: a late answer would otherwise
     * reach the next test's app (a late 500 logs it out).
     */
    @After
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            quiet = calls.get() == 0 ? quiet + 1 : 0;
        }
    }

    /** Logs the seeded user in, as LoginActivity does after a successful login. */
    protected static void signIn(String phone) throws Exception {
        JsonObject login = gateway.call("service", "login", "loginName", phone, "passWord", "abc123").getAsJsonObject("resultData");
        MyApplication app = MyApplication.getInstance();
        app.setUserId(login.get("userId").getAsString());
        app.setUserToken(login.get("userToken").getAsString());
        app.setUserName(phone);
        app.setPassWord("abc123");
        app.setWorkStatus(login.get("workStatus").getAsString());
    }

    /**
     * Answers the permission request the app started last, as the system would after the user's
     * choice: allow grants them all. Returns the permissions asked for.
     */
    protected static String[] answerPermissions(boolean allow) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity asking = startDeclared(shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        shadowOf(asking).getNextStartedActivity(); // the system's permission dialog, answered here
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return request.requestedPermissions;
    }

    /** Builds the activity the manifest declares for the intent, as the system would start it. */
    protected static Activity startDeclared(Intent intent) throws Exception {
        String declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(declared).asSubclass(Activity.class), intent).setup().get();
    }

    /** MainActivity with the tab titled title selected, as a user's tap on it. */
    protected static MainActivity mainTab(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            if (title.equals(main.tabLayout.getTabAt(i).getText())) {
                main.tabLayout.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * ButterKnife ignores clicks until a click's view has run its re-enabling post; a view clicked
     * before it was attached never runs it, which would leave every later test's clicks ignored.
     */
    private static void clicksEnabled() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: the app's calls answer from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until text shows in a toast, in the activity or in the latest dialog. */
    protected static void waitShown(Activity activity, String text) {
        waitFor("\"" + text + "\" on screen", () -> shown(activity, text));
    }

    protected static boolean shown(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ShadowToast.showedToast(text) || texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))
                || dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Every shown TextView's text under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the row or button that shows text, as a user's tap on it would. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("\"" + text + "\" shown", view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks and lets the click's work (and ButterKnife's debounce) run. */
    protected static void click(View view) {
        clicksEnabled();
        assertTrue(view + " is clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
