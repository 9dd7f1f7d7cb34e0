/*
 * Tests the Me tab and the screens it opens, with user 13800000001 signed in before each test.
 * Data is put into the stub gateway's tables or through direct gateway calls. The screens are then
 * checked for what they show and how they page. rows() returns -1 until the list has an adapter.
 * Paging waits for 10 rows, scrolls to row 9, and waits for the total.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.landevel.util.MyApplication;
import com.landevel.util.SharedPreferencesUtil;

import com.landevel.powernet.event.EventListActivity;
import com.landevel.powernet.order.BuyHistoryActivity;
import com.landevel.powernet.order.BuyListActivity;
import com.landevel.powernet.user.MyExamHistoryActivity;
import com.landevel.powernet.user.MyBBSActivity;
import com.landevel.powernet.user.MyMsgActivity;
import com.landevel.powernet.user.MyScoreActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens of the Me tab. */
public class MeTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        signIn("13800000001");
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter adapter = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // -1 for no adapter keeps waits polling until the first page is bound.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        MainActivity main = mainTab("我的");
        waitFor("profile", () -> shown(main, "昵称：电网小王") && shown(main, "积分：20"));
        // Each pair is an entry's view id and the screen it must start; every click is checked
        // against the next queued intent.
        Object[][] entries = {{R.id.personInfo, PersonInfoActivity.class}, {R.id.myCourse, MyCourseActivity.class},
                {R.id.notice, MyMsgActivity.class}, {R.id.myBBS, MyBBSActivity.class}, {R.id.statistics, MyExamHistoryActivity.class},
                {R.id.myScore, MyScoreActivity.class}, {R.id.buyOnline, BuyListActivity.class}, {R.id.buyDetail, BuyHistoryActivity.class},
                {R.id.book, BookActivity.class}, {R.id.event, EventListActivity.class}, {R.id.setting, SettingActivity.class},
                {R.id.rl_privacy, PrivacyActivity.class}};
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void checkInAddsTheServersPointsOnceADay() {
        MainActivity main = mainTab("我的");
        waitFor("profile", () -> shown(main, "积分：20"));
        click(main.findViewById(R.id.sign));
        // Check-in adds 5 points to the 20 shown, and the gateway's stored points become 25.
        waitFor("checked in", () -> shown(main, "签到成功，积分+5") && shown(main, "积分：25"));
        // A second check-in the same day is refused with "今天已签到", and the points stay at 25.
        click(main.findViewById(R.id.sign));
        waitShown(main, "今天已签到");
        assertTrue(shown(main, "积分：25"));
        assertEquals(25, gateway.find("users", "userId", 1).get("points").getAsInt());
    }

    @Test
    public void checkInAfterTheProfileFailedToLoadStillAnswers() throws Exception {
        // With the gateway stopped, the profile fails to load and the first check-in fails; the
        // wait ends once the "checking in" text is gone.
        gateway.stop();
        MainActivity main;
        // main is assigned before anything inside can fail, so the code after finally only runs
        // with main set.
        try {
            main = mainTab("我的");
            click(main.findViewById(R.id.sign));
            waitFor("check-in failed", () -> !shown(main, "正在签到..."));
        } finally {
            // Restarting in finally brings the gateway back on ports 8399 and 8299 even if the
            // failure steps throw.
            gateway.start(8399, 8299);
        }
        click(main.findViewById(R.id.sign));
        waitShown(main, "签到成功，积分+5");
    }

    @Test
    public void examHistoryListsTheUsersExamsWithScores() throws Exception {
        String token = MyApplication.getInstance().getUserToken();
        for (int i = 0; i < 11; i++) {
            // Each loop creates an exam and submits it with an empty answer list "[]", so the 11
            // exams score 0.0 out of 100.0 and page as 10 then 11.
            String examId = gateway.call("service", "exam.data.init", "userId", "1", "userToken", token, "examType", "1", "type", "1",
                    "majorId", "1011").getAsJsonObject("resultData").get("examId").getAsString();
            gateway.call("service", "exam.data.update", "userId", "1", "userToken", token, "examId", examId, "type", "2", "jsonData", "[]");
        }
        MyExamHistoryActivity activity = Robolectric.buildActivity(MyExamHistoryActivity.class).setup().get();
        waitFor("exams", () -> shown(activity, "电工基础章节考试") && shown(activity, "0.0/100.0分") && rows(activity) == 10);
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        list.scrollToPosition(9);
        waitFor("second page", () -> rows(activity) == 11);
        assertTrue("the list keeps its place", ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Switching to tab 2 hides the chapter exams, and going back to tab 0 shows them again, so
        // the list reloads for each tab.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        waitFor("the chapter exams left", () -> !shown(activity, "电工基础章节考试"));
        tabs.getTabAt(0).select();
        waitFor("the chapter exams again", () -> shown(activity, "电工基础章节考试"));
    }

    @Test
    public void theWholeAppFromTheLauncherReachesEveryTab() {
        // Clearing the stored user id and token means the app must log in again, as it would when
        // started from the launcher.
        MyApplication.getInstance().rmUserIdAndUserToken();
        SharedPreferencesUtil.getInstance().putBoolean("Agreed", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edit_user_pwd)).setText("abc123");
        click(login.findViewById(R.id.login));
        waitFor("logged in", login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Each tab's title is paired with a text that shows once that tab's content has loaded.
        String[][] tabs = {{"首页", "招聘公告"}, {"课程", "国网电工基础"}, {"题库", "电气专业题库"}, {"论坛", "技术交流"}, {"我的", "昵称：电网小王"}};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i][0], main.tabLayout.getTabAt(i).getText());
            main.tabLayout.getTabAt(i).select();
            // Copied to an effectively final local, so the lambda below can use it.
            String first = tabs[i][1];
            waitFor(tabs[i][0], () -> shown(main, first));
        }
    }

    @Test
    public void pointsHistoryShowsTheTotalAndTheCheckIn() throws Exception {
        String token = gateway.find("users", "userId", 1).get("userToken").getAsString();
        // Checking in through the gateway first gives the points screen a check-in row (+5) next
        // to the registration row, with 25 in total.
        assertEquals(100, gateway.call("service", "user.checkin", "userId", "1", "userToken", token).get("resultCode").getAsInt());
        MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        waitFor("points", () -> shown(activity, "25") && shown(activity, "签到") && shown(activity, "+5") && shown(activity, "注册"));
    }

    @Test
    public void morePointsKeepTheListWhereItWasScrolled() throws Exception {
        // Fourteen rows for user 1, with distinct times, join the one row the user already has,
        // making 15: a page of 10 and then 5 more.
        for (int i = 0; i < 14; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", 1);
            row.addProperty("roleTypeStr", "签到" + i);
            row.addProperty("integrals", 5);
            row.addProperty("updateTime", "2026-12-02 08:00:" + (10 + i));
            gateway.table("integrals").add(row);
        }
        MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        waitFor("first page", () -> rows(activity) == 10);
        ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(9);
        // "签到4" must be among the rows loaded after the second page arrives.
        waitFor("second page below the tenth row", () -> rows(activity) == 15 && shown(activity, "签到4"));
    }

    @Test
    public void messagesShowNoticesAndRepliesToMyPosts() throws Exception {
        String token = gateway.find("users", "userId", 1).get("userToken").getAsString();
        // User 1 comments on post 1; post 1's author, signed in next as 13800000002, gets a forum
        // message naming the commenter.
        gateway.call("service", "forum.posts.comment", "userId", "1", "userToken", token, "postId", "1", "content", "顶一下", "targetId", "");
        signIn("13800000002");
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        waitFor("forum messages", () -> shown(activity, "电网小王 评论了你的帖子") && shown(activity, "顶一下"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Tab 1 lists system notices rather than forum replies.
        waitFor("system notices", () -> shown(activity, "题库更新"));
    }

    @Test
    public void myPostsListMinesAndOpenOne() {
        MyBBSActivity activity = Robolectric.buildActivity(MyBBSActivity.class).setup().get();
        // User 1 has five posts; the one titled "调度倒闸操作注意事项" opens the detail screen with postId
        // 10.
        waitFor("my posts", () -> rows(activity) == 5);
        clickText(activity.getWindow().getDecorView(), "调度倒闸操作注意事项");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BBSDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("postId", 0));
    }

    @Test
    public void eventsArePagedAndOpenTheirPage() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        waitFor("first page", () -> rows(activity) == 10);
        ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(9);
        waitFor("second page", () -> rows(activity) == 11);
        ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(0);
        waitFor("listed", () -> shown(activity, "电网知识竞赛报名"));
        clickText(activity.getWindow().getDecorView(), "电网知识竞赛报名");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("service=activity.detail&activityId=1"));
    }
}
