package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.landevel.powernet.event.EventListActivity;
import com.landevel.powernet.user.MyBBSActivity;
import com.landevel.powernet.user.MyMsgActivity;
import com.landevel.powernet.user.MyScoreActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens of the Me tab. */
public class MeTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        signIn("13800000001");
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter adapter = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void pointsHistoryShowsTheTotalAndTheCheckIn() throws Exception {
        String token = gateway.find("users", "userId", 1).get("userToken").getAsString();
        assertEquals(100, gateway.call("service", "user.checkin", "userId", "1", "userToken", token).get("resultCode").getAsInt());
        MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        waitFor("points", () -> shown(activity, "25") && shown(activity, "签到") && shown(activity, "+5") && shown(activity, "注册"));
    }

    @Test
    public void messagesShowNoticesAndRepliesToMyPosts() throws Exception {
        String token = gateway.find("users", "userId", 1).get("userToken").getAsString();
        gateway.call("service", "forum.posts.comment", "userId", "1", "userToken", token, "postId", "1", "content", "顶一下", "targetId", "");
        signIn("13800000002");
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        waitFor("forum messages", () -> shown(activity, "电网小王 评论了你的帖子") && shown(activity, "顶一下"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor("system notices", () -> shown(activity, "题库更新"));
    }

    @Test
    public void myPostsListMinesAndOpenOne() {
        MyBBSActivity activity = Robolectric.buildActivity(MyBBSActivity.class).setup().get();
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
