/*
 * Each test signs in a seeded user and drives real screens. next takes the most recently started
 * intent, checks its target class and builds that activity; player opens a category's lesson list
 * with the extras VideoTypeActivity would send and taps a lesson. Between them the tests follow
 * the course tab down to a paged lesson list, play an unbought lesson up to its five-minute trial
 * limit and on to buying, and check that a rejected token sends the user back to login with the
 * stored token and password cleared.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.landevel.powernet.ijkplayer.IjkPlayerActivity;
import com.landevel.powernet.order.BuyListActivity;
import com.landevel.util.MyApplication;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The course tab, the lessons and the players against the gateway's courses. */
public class CourseTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the app started last, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes a different
        // started screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a category's lessons as VideoTypeActivity does and taps one: the player it opens. */
    static IjkPlayerActivity player(int majorId, boolean isBuy, boolean isFree, String lesson) {
        Intent intent = new Intent(app(), VideoListActivity.class).putExtra("majorId", majorId).putExtra("name", "课程")
                .putExtra("isBuy", isBuy).putExtra("isFree", isFree);
        VideoListActivity lessons = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitShown(lessons, lesson);
        clickText(lessons.getWindow().getDecorView(), lesson);
        // peekNextStartedActivity leaves the intent in place for next to take.
        waitFor("player", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(IjkPlayerActivity.class);
    }

    @Test
    public void courseTabListsCategoriesThenSubCategoriesThenLessonsPaged() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitShown(main, "国网电工基础");
        waitShown(main, "南网综合课程");
        // The course tab is the one shown first, so the title bar reads its name.
        assertEquals("课程", ((TextView) main.findViewById(R.id.titleName)).getText());

        clickText(main.getWindow().getDecorView(), "国网电工基础");
        VideoTypeActivity types = next(VideoTypeActivity.class);
        waitShown(types, "电机学");
        assertTrue(texts(types.getWindow().getDecorView()).containsAll(Arrays.asList("电路原理", "免费", "未购买")));

        clickText(types.getWindow().getDecorView(), "电路原理");
        VideoListActivity lessons = next(VideoListActivity.class);
        waitShown(lessons, "电路原理 第1讲");
        SuperRecyclerView list = lessons.findViewById(R.id.recyclerView);
        // The first page holds ten lessons; scrolling to the tenth loads the next page, which adds
        // one more for 11.
        assertEquals(10, list.getAdapter().getItemCount());
        list.getRecyclerView().scrollToPosition(9);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void anUnboughtLessonPlaysFiveMinutesThenLeadsToBuying() throws Exception {
        signIn("13800000001");
        IjkPlayerActivity player = player(12, false, false, "电机学 第1讲");
        String url = player.getIntent().getStringExtra("path");
        assertEquals("http://" + System.getProperty("powernet.host", "127.0.0.1") + ":8299/Gridmanage/video/1201.mp4", url);
        // For an unbought lesson the collect and download buttons are hidden.
        assertEquals(View.GONE, player.findViewById(R.id.collect).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.downLoad).getVisibility());

        // ShadowMediaPlayer needs media info for a source before it can play it; this registers
        // the URL as a 45-minute video, longer than the five-minute trial, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45 * 60 * 1000, 0));
        JCVideoPlayerStandard video = player.findViewById(R.id.videoplayer);
        JCVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = true; // no mobile-data warning first
        click(video.startButton);
        // the screen's surface, which Robolectric draws none of: the player prepares on it
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitFor("playing", () -> video.currentState == JCVideoPlayerStandard.CURRENT_STATE_PLAYING);
        // Advances the main looper's clock five minutes so playback reaches the trial limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitShown(player, "您尚未购买该视频，只能试看5分钟！");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads to BuyListActivity.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(BuyListActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenOnTheCourseTabLogsOut() throws Exception {
        signIn("13800000001");
        // A token the gateway does not recognise, so the course tab's first call is rejected.
        MyApplication.getInstance().setUserToken("stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("login", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the token and the password to empty strings.
        assertEquals("", MyApplication.getInstance().getUserToken());
        assertEquals("", MyApplication.getInstance().getPassWord());
    }
}
