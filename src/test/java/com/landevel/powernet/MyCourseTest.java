/*
 * Drives the my-courses screen end to end against the stub gateway: collecting a lesson from the
 * player and finding it on the collected page, downloads run through DownloadService, and finished
 * downloads played offline or deleted. Helpers open the screen on a chosen pager page, read rows
 * and item statuses from the list, and locate files in external storage's Download folder.
 * Downloads only move when runServices hands each queued start intent to a newly built service, so
 * the tests call it after every click that asks for download work. A finished file is expected to
 * hold HEADER followed by exactly the bytes the gateway serves for that video.
 */
package com.landevel.powernet;

import static com.landevel.powernet.CourseTest.app;
import static com.landevel.powernet.CourseTest.next;
import static com.landevel.powernet.CourseTest.player;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.multithreaddownload.DownloadManager;
import com.google.gson.JsonObject;
import com.landevel.adapter.ListViewAdapter;
import com.landevel.database.DBUtil.DBUtils;
import com.landevel.database.bean.LoadingVideo;
import com.landevel.entity.download.AppInfo;
import com.landevel.fragment.CourseCollectFragment;
import com.landevel.powernet.ijkplayer.IjkPlayerActivity;
import com.landevel.service.DownloadService;
import com.landevel.util.MyApplication;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My courses: collected lessons, downloads in progress and downloaded lessons. */
public class MyCourseTest extends AppTest {
    /**
     * Eight bytes the tests expect at the start of every finished download, ahead of the served
     * video bytes; the offline test also writes them by hand to fake a finished file.
     */
    private static final byte[] HEADER = "cccckkkk".getBytes(StandardCharsets.UTF_8);

    /** Runs the download service for what the app asked of it, as the system would. */
    private static void runServices() {
        // Drains the shadow application's queue of started services, building, creating and
        // starting one service per intent in the order the app asked, and stops once the queue
        // returns null.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        }
    }

    /**
     * The page index picks the pager tab: as these tests use it, 0 holds downloads in progress, 1
     * finished files and 2 collected lessons.
     */
    private static MyCourseActivity myCourses(int page) {
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ((ViewPager) courses.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Idling lets the page switch and the loading its fragment starts run before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return courses;
    }

    /**
     * The view holder is kept as the tag of the visible child, so position counts rows on screen,
     * not adapter items.
     */
    private static ListViewAdapter.ViewHolder row(ListView list, int position) {
        return (ListViewAdapter.ViewHolder) list.getChildAt(position).getTag();
    }

    /**
     * Reads the status from the adapter's AppInfo item, so it changes even when the row view is
     * not redrawn.
     */
    private static int status(ListView list, int position) {
        return ((AppInfo) list.getAdapter().getItem(position)).getStatus();
    }

    /**
     * Tests look for "<title>.tmp" while a download runs and "<title>.mp4" once it is done.
     */
    private static File download(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    }

    /**
     * The path is relative to the test's working directory; these bytes are the expected body of a
     * download of that video.
     */
    private static byte[] served(int videoId) throws Exception {
        return Files.readAllBytes(new File("stubs/gateway/files/video/" + videoId + ".mp4").toPath());
    }

    private static void grantStorage() {
        // Granting both permissions up front keeps download and file listing from stopping to ask.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void collectFromThePlayerThenPlayOrRemoveItInMyCourses() throws Exception {
        signIn("13800000001");
        grantStorage();
        // An order for user 1 makes the lesson count as bought; removing it later shows the trial
        // limit.
        JsonObject order = new JsonObject();
        order.addProperty("userId", 1);
        order.addProperty("vendId", "1");
        order.addProperty("status", "1");
        gateway.table("orders").add(order);
        IjkPlayerActivity player = player(12, true, false, "电机学 第2讲");
        TextView collect = player.findViewById(R.id.collect);
        assertEquals("收藏", collect.getText());
        click(collect);
        // Collecting round-trips through the gateway, so the label changes only after its reply;
        // the three clicks check that collect, uncollect and collect again each update the stored
        // table.
        waitFor("collected", () -> "已收藏".contentEquals(collect.getText()));
        assertEquals(1, gateway.table("courseCollects").size());
        click(collect);
        waitFor("uncollected", () -> "收藏".contentEquals(collect.getText()));
        assertEquals(0, gateway.table("courseCollects").size());
        click(collect);
        waitFor("collected", () -> "已收藏".contentEquals(collect.getText()));

        MyCourseActivity courses = myCourses(2);
        waitShown(courses, "电机学 第2讲");
        clickText(courses.getWindow().getDecorView(), "电机学 第2讲");
        waitFor("player", () -> shadowOf(app()).peekNextStartedActivity() != null);
        VideoActivity video = next(VideoActivity.class);
        assertTrue(texts(video.getWindow().getDecorView()).containsAll(Arrays.asList("电机学 第2讲", "已收藏", "下载")));
        // Six minutes of main-looper time is past the five-minute trial, so a trial cut would have
        // shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse("a bought lesson plays on", shown(video, "只能试看5分钟"));
        // With the order gone the lesson is unbought; a new screen is opened so the list and
        // player load that state afresh.
        gateway.table("orders").remove(0);
        MyCourseActivity unbought = myCourses(2);
        waitShown(unbought, "电机学 第2讲");
        clickText(unbought.getWindow().getDecorView(), "电机学 第2讲");
        waitFor("player", () -> shadowOf(app()).peekNextStartedActivity() != null);
        VideoActivity trial = next(VideoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue("an unbought lesson stops at 5 minutes", shown(trial, "只能试看5分钟"));

        // The action button on the first screen removes its collected items, which must empty both
        // the list and the gateway's table.
        click(courses.findViewById(R.id.action));
        waitShown(courses, "已移除");
        waitFor("list emptied", () -> !texts(courses.getWindow().getDecorView()).contains("电机学 第2讲"));
        assertEquals(0, gateway.table("courseCollects").size());
    }

    @Test
    public void collectedLessonsThatCannotLoadSaySoAndStopLoading() throws Exception {
        signIn("13800000001");
        grantStorage();
        // With the gateway stopped every request fails; finally restarts it on the same ports so
        // later tests still reach it.
        gateway.stop();
        try {
            MyCourseActivity courses = myCourses(2);
            waitShown(courses, "请稍后再试");
            for (Fragment page : courses.getSupportFragmentManager().getFragments()) {
                if (page instanceof CourseCollectFragment) {
                    SuperRecyclerView list = page.getView().findViewById(R.id.recyclerView);
                    // A spinner left visible after the failure fails the test, as well as a
                    // missing error message.
                    assertEquals("no spinner left", View.GONE, list.getProgressView().getVisibility());
                }
            }
        } finally {
            gateway.start(8399, 8299);
        }
    }

    @Test
    public void downloadAFreeLessonPausedAndResumedIntoTheDownloadFolder() throws Exception {
        signIn("13800000001");
        IjkPlayerActivity player = player(11, false, true, "电路原理 第1讲");
        click(player.findViewById(R.id.downLoad));
        // Storage is not granted beforehand, so the download click must ask for exactly these two
        // permissions; answering yes lets it go on.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, answerPermissions(true));
        waitShown(player, "开始下载");

        MyCourseActivity courses = myCourses(0);
        ListView list = courses.findViewById(R.id.listView);
        assertTrue(texts(list).contains("电路原理 第1讲"));
        // Setting fileDelay before the service runs leaves time for the pause click to land
        // mid-transfer, which the partial file size below relies on.
        gateway.fileDelay = 1000;
        runServices();
        waitFor("progress", () -> row(list, 0).progressBar.getProgress() > 0);
        // The same row button pauses here and resumes later; each click queues a service request,
        // hence runServices after it.
        click(row(list, 0).btnDownload);
        runServices();
        waitFor("paused", () -> status(list, 0) == 4);
        // A part file between 1 and 4095 bytes shows the pause stopped the transfer part way.
        long part = download("电路原理 第1讲.tmp").length();
        assertTrue(part > 0 && part < 4096);
        click(row(list, 0).btnDownload);
        runServices();
        waitFor("finished", () -> status(list, 0) == 6 && download("电路原理 第1讲.mp4").exists());

        byte[] kept = Files.readAllBytes(download("电路原理 第1讲.mp4").toPath());
        // The finished file must be HEADER plus the served bytes, with the part file removed and
        // one record in the downloaded table.
        assertArrayEquals(HEADER, Arrays.copyOf(kept, 8));
        assertArrayEquals(served(1101), Arrays.copyOfRange(kept, 8, kept.length));
        assertFalse(download("电路原理 第1讲.tmp").exists());
        assertEquals(1, DBUtils.getLoadedList().size());
        // A fresh screen on page 1 must list no downloads in progress but show the finished file
        // by name.
        MyCourseActivity again = myCourses(1);
        assertEquals(0, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(texts(again.getWindow().getDecorView()).contains("电路原理 第1讲.mp4"));
    }

    @Test
    public void playADownloadOfflineAndDeleteDownloadsDoneOrInProgress() throws Exception {
        signIn("13800000001");
        // Asks the gateway directly for the source URL of video 1101 so the inserted record
        // matches what a real download would store.
        String url = gateway.call("service", "course.video.source", "sourceId", "1101", "userId", "1",
                "userToken", MyApplication.getInstance().getUserToken()).getAsJsonObject("resultData").get("resourceUrl").getAsString();
        // A record plus a file of HEADER and served bytes fakes a finished download without
        // running the service.
        MyApplication.getInstance().getLoadingVideoDao().insert(new LoadingVideo(null, "1", "电路原理 第1讲", "img/course1.png", "1101", url, "1"));
        File done = download("电路原理 第1讲.mp4");
        done.getParentFile().mkdirs();
        Files.write(done.toPath(), HEADER);
        Files.write(done.toPath(), served(1101), java.nio.file.StandardOpenOption.APPEND);

        MyCourseActivity courses = myCourses(1);
        // Two permission prompts are answered before the file list can be read.
        answerPermissions(true);
        answerPermissions(true);
        // Clicking the file starts the player with localPath set to it; while the player is open
        // the file holds only the served bytes, and after the player is destroyed HEADER is back
        // at its start.
        clickText(courses.getWindow().getDecorView(), "电路原理 第1讲.mp4");
        Intent offline = shadowOf(app()).peekNextStartedActivity();
        assertEquals(done.getPath(), offline.getStringExtra("localPath"));
        assertArrayEquals(served(1101), Files.readAllBytes(done.toPath()));
        ActivityController<IjkPlayerActivity> player = Robolectric.buildActivity(IjkPlayerActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // A lesson played from a local file hides its download button.
        assertEquals(View.GONE, player.get().findViewById(R.id.downLoad).getVisibility());
        player.pause().stop().destroy();
        assertArrayEquals(HEADER, Arrays.copyOf(Files.readAllBytes(done.toPath()), 8));
        // The action button deletes the finished file from disk and from the list.
        click(courses.findViewById(R.id.action));
        assertFalse(done.exists());
        assertFalse(texts(courses.getWindow().getDecorView()).contains("电路原理 第1讲.mp4"));

        click(player(11, false, true, "电路原理 第2讲").findViewById(R.id.downLoad));
        click(player(11, false, true, "电路原理 第3讲").findViewById(R.id.downLoad));
        // The two requests are taken off the queue one by one so each service start, and so each
        // row's order, is under the test's control.
        Intent second = shadowOf(app()).getNextStartedService();
        Intent third = shadowOf(app()).getNextStartedService();
        MyCourseActivity downloads = myCourses(0);
        ListView list = downloads.findViewById(R.id.listView);
        gateway.fileDelay = 1000;
        // Starting the second lesson first puts it in row 0, the row whose delete button is
        // clicked below.
        Robolectric.buildService(DownloadService.class, second).create().startCommand(0, 1);
        waitFor("progress on its row", () -> row(list, 0).progressBar.getProgress() > 0);
        Robolectric.buildService(DownloadService.class, third).create().startCommand(0, 1);
        waitFor("started", () -> status(list, 1) == 1);
        click(list.getChildAt(0).findViewById(R.id.delete));
        runServices();
        // The service intent's extra_tag is the key the download manager files the transfer under;
        // null there means the transfer was cancelled.
        String secondUrl = second.getStringExtra("extra_tag");
        waitFor("canceled", () -> DownloadManager.getInstance().getDownloadInfo(secondUrl) == null);
        assertFalse(download("电路原理 第2讲.tmp").exists());
        assertEquals(1, list.getAdapter().getCount());
        // Deleting also drops the lesson's database entries and leaves one row in the adapter.
        assertEquals(0, DBUtils.getListByID(1102).size());

        // After the delete the remaining download sits in row 0; its button on a finished row
        // opens the player on the local .mp4.
        waitFor("the other finished on its row", () -> status(list, 0) == 6);
        click(row(list, 0).btnDownload);
        assertEquals(download("电路原理 第3讲.mp4").getPath(), shadowOf(app()).getNextStartedActivity().getStringExtra("localPath"));
    }

    @Test
    public void aDownloadFinishesWithItsListClosedAndADeletedLessonDownloadsAgain() throws Exception {
        signIn("13800000001");
        grantStorage();
        // The download runs to the end before any list screen exists, so finishing must not depend
        // on the list being open.
        click(player(11, false, true, "电路原理 第1讲").findViewById(R.id.downLoad));
        runServices();
        waitFor("finished", () -> download("电路原理 第1讲.mp4").exists());
        MyCourseActivity done = myCourses(1);
        assertEquals(0, ((ListView) done.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(texts(done.getWindow().getDecorView()).contains("电路原理 第1讲.mp4"));

        // After deleting the finished file, asking for the same lesson again must start and
        // complete a new download.
        click(done.findViewById(R.id.action));
        assertFalse(download("电路原理 第1讲.mp4").exists());
        click(player(11, false, true, "电路原理 第1讲").findViewById(R.id.downLoad));
        ListView list = myCourses(0).findViewById(R.id.listView);
        assertTrue(texts(list).contains("电路原理 第1讲"));
        runServices();
        waitFor("finished again", () -> status(list, 0) == 6 && download("电路原理 第1讲.mp4").exists());
    }
}
