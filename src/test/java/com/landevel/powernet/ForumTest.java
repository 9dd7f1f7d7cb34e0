/*
 * Covers the forum screens end to end against the stub gateway, with user 13800000001 signed in
 * and consent already given. Each test opens a screen with Robolectric and types or clicks in it.
 * It then builds the screen that was started from the recorded intent. Results are handed back by
 * hand with receiveResult. Paging is checked by scrolling to the last loaded row and waiting for
 * the adapter count to reach the next multiple of ten or the remainder. Likes, comments and new
 * posts are confirmed both in the UI and in the gateway's tables.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.landevel.util.SharedPreferencesUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ForumTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        signIn("13800000001");
        // Stores the same flag that MainTest sees set by the consent dialog's agree button, so
        // each forum test starts as a user who has already agreed.
        SharedPreferencesUtil.getInstance().putBoolean("Agreed", true);
    }

    /** Starts the activity that activity started, with that intent. */
    private static <T extends Activity> T next(Activity activity, Class<T> type) {
        // Takes the queued intent off the shadow, so each call reads the next started screen once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails here, naming the wrong class, rather than letting the builder start the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter adapter = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // -1 stands for "no adapter yet", so a wait for 10 rows keeps polling until the first page
        // is bound instead of matching an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The first row the list shows: after a further page it stays where the user scrolled. */
    private static int firstShown(Activity activity) {
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // A value above 0 after more rows arrive means appending a page did not reset the list to
        // its top.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static MainActivity forumTab() {
        MainActivity main = mainTab("论坛");
        // The board name appearing is the sign that the forum tab's categories have loaded.
        waitFor("boards", () -> shown(main, "技术交流"));
        return main;
    }

    @Test
    public void boardsOpenTheirPostsPagedAndRefuseWithoutPermission() {
        MainActivity main = forumTab();
        // The board list shows post counts as "<n>帖"; 11 is what the gateway holds for the first
        // board.
        assertTrue(shown(main, "11帖"));
        clickText(main.getWindow().getDecorView(), "内部公告");
        // This board is refused with a no-permission message, and nothing is opened.
        waitShown(main, "您没有进入这个模块的权限");

        // Twelve copies of post 1 (ids 101 to 112) join the 11 posts already there, giving 23.
        // Pages of 10 are then checked as 10, 20 and finally 23 rows.
        for (int postId = 101; postId <= 112; postId++) {
            // deepCopy is needed because adding the stored object itself would put the same
            // JsonObject into the table twice and the id change would hit post 1.
            JsonObject post = gateway.find("posts", "postId", 1).deepCopy();
            post.addProperty("postId", postId);
            gateway.table("posts").add(post);
        }
        clickText(main.getWindow().getDecorView(), "技术交流");
        BBSListActivity list = next(main, BBSListActivity.class);
        waitFor("first page", () -> rows(list) == 10);
        RecyclerView posts = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // Bringing the last loaded row into view is what asks for the next page.
        posts.scrollToPosition(9);
        waitFor("second page", () -> rows(list) == 20);
        assertTrue("stays where scrolled", firstShown(list) > 0);
        posts.scrollToPosition(19);
        waitFor("third page", () -> rows(list) == 23);
    }

    @Test
    public void readAPostLikeItAndPageThroughItsComments() throws Exception {
        Intent open = new Intent().putExtra("postId", 11);
        ActivityController<BBSDetailActivity> controller = Robolectric.buildActivity(BBSDetailActivity.class, open).setup();
        BBSDetailActivity detail = controller.get();
        // Waiting for both the title and the first comment ("第1楼" = floor 1) confirms that the
        // post body and its comment list have both loaded.
        waitFor("post", () -> shown(detail, "新能源并网问题讨论") && shown(detail, "第1楼：说得好"));
        assertTrue(shown(detail, "赞 1"));

        // The like button toggles: "赞 1" becomes "已赞 2" and the user is added to agreeUserIds;
        // clicking again removes the user and brings the count back to 1.
        clickText(detail.getWindow().getDecorView(), "赞 1");
        waitFor("liked", () -> shown(detail, "已赞 2"));
        assertEquals(2, gateway.find("posts", "postId", 11).getAsJsonArray("agreeUserIds").size());
        clickText(detail.getWindow().getDecorView(), "已赞 2");
        waitFor("unliked", () -> shown(detail, "赞 1"));
        assertEquals(1, gateway.find("posts", "postId", 11).getAsJsonArray("agreeUserIds").size());

        click(detail.findViewById(R.id.more));
        BBSCommentListActivity comments = next(detail, BBSCommentListActivity.class);
        // Post 11 has 12 comments, so the full list pages as 10 then 12.
        waitFor("first comments", () -> rows(comments) == 10);
        ((SuperRecyclerView) comments.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(9);
        waitFor("further comments", () -> rows(comments) == 12);
        assertTrue("stays where scrolled", firstShown(comments) > 0);
    }

    @Test
    public void commentAndReplyShowInTheReloadedPost() throws Exception {
        BBSDetailActivity detail = Robolectric.buildActivity(BBSDetailActivity.class, new Intent().putExtra("postId", 12)).setup().get();
        waitFor("post", () -> shown(detail, "电网考试备考经验"));
        click(detail.findViewById(R.id.reply));
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        ReplyBBSActivity reply = Robolectric.buildActivity(ReplyBBSActivity.class, replyIntent).setup().get();
        // Sending with empty content must show "说点什么吧" and leave the screen open; only the second
        // send, with text, finishes it.
        click(reply.findViewById(R.id.reply));
        waitShown(reply, "说点什么吧");
        ((EditText) reply.findViewById(R.id.content)).setText("很有帮助");
        click(reply.findViewById(R.id.reply));
        waitFor("sent", reply::isFinishing);
        // Robolectric does not pass results between activities built separately, so the detail
        // screen gets the success result by hand, and this makes it reload.
        shadowOf(detail).receiveResult(replyIntent, 0, new Intent().putExtra("success", true));
        waitFor("reloaded", () -> shown(detail, "很有帮助"));
        // The new comment leaves a message row in the gateway, addressed to user 2.
        assertEquals("2", gateway.table("messages").get(0).getAsJsonObject().get("userId").getAsString());

        // Tapping a comment starts the same reply screen, this time aimed at that comment.
        clickText(detail.getWindow().getDecorView(), "很有帮助");
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        ReplyBBSActivity answer = Robolectric.buildActivity(ReplyBBSActivity.class, toComment).setup().get();
        // The text goes in through an input connection, as a keyboard would deliver it, instead of
        // setText.
        answer.findViewById(R.id.content).onCreateInputConnection(new EditorInfo()).commitText("谢谢！", 1);
        click(answer.findViewById(R.id.reply));
        waitFor("replied", answer::isFinishing);
        shadowOf(detail).receiveResult(toComment, 0, new Intent().putExtra("success", true));
        // The reply is only bound once row 2 is scrolled into view, so the wait for three rows
        // comes first and the scroll follows.
        waitFor("reply shown", () -> rows(detail) == 3);
        ((SuperRecyclerView) detail.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(2);
        // A reply to a comment shows as "回复 @<author>：<text>".
        waitFor("reply shown", () -> shown(detail, "回复 @电网小王：谢谢！"));
    }

    @Test
    public void publishAPostWithAPictureThenSeeItAndItsPicture() throws Exception {
        // cateId 12 with parent 0 and child 1 names a board that starts with exactly one post.
        BBSListActivity list = Robolectric.buildActivity(BBSListActivity.class,
                new Intent().putExtra("cateId", 12).putExtra("parent", 0).putExtra("child", 1)).setup().get();
        waitFor("posts", () -> rows(list) == 1);
        click(list.findViewById(R.id.add));
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddBBsActivity add = Robolectric.buildActivity(AddBBsActivity.class, addIntent).setup().get();

        File picture = File.createTempFile("pic", ".png");
        // The picture is copied to a temp file so the screen reads it through a file URI, as it
        // would a picked image.
        Files.write(picture.toPath(), Files.readAllBytes(new File("stubs/gateway/files/img/post1.png").toPath()));
        click(add.findViewById(R.id.addPic));
        // The picker is started for a result, so it is read from the for-result queue, and the
        // file URI is returned with RESULT_OK.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) add.findViewById(R.id.title)).setText("新人报到");
        ((EditText) add.findViewById(R.id.content)).setText("大家好");
        click(add.findViewById(R.id.submit));
        waitFor("posted", add::isFinishing);

        shadowOf(list).receiveResult(addIntent, 0, new Intent().putExtra("success", true));
        waitFor("new post listed", () -> rows(list) == 2 && shown(list, "新人报到"));
        // Drops one intent still queued on the list, so that next() below reads the detail screen
        // started by the click.
        shadowOf(list).getNextStartedActivity();
        clickText(list.getWindow().getDecorView(), "新人报到");
        BBSDetailActivity detail = next(list, BBSDetailActivity.class);
        waitFor("its picture", () -> shown(detail, "大家好"));
        // The first thumbnail opens the picture viewer, whose title "1/1" shows one picture at
        // index 1.
        click(((android.view.ViewGroup) detail.findViewById(R.id.pics)).getChildAt(0));
        PicsActivity pics = next(detail, PicsActivity.class);
        assertEquals("1/1", ((android.widget.TextView) pics.findViewById(R.id.titleName)).getText().toString());

        // Leaving the board with back returns newBBSCount, here 1 for the post added since the
        // board opened.
        list.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("newBBSCount", 0));
    }

    @Test
    public void backFromABoardAddsItsNewPostsToTheCount() throws Exception {
        MainActivity main = forumTab();
        clickText(main.getWindow().getDecorView(), "考试经验");
        Intent board = shadowOf(main).getNextStartedActivity();
        // The post is added straight through the gateway, as if by another device, so only the
        // returned count can tell the tab about it.
        gateway.call("service", "forum.posts.add", "userId", "1", "userToken", gateway.find("users", "userId", 1).get("userToken").getAsString(),
                "cateId", "12", "title", "t", "content", "c");
        // parent and child pick the board within the tab, and newBBSCount is added to its shown
        // count, so "1帖" becomes "2帖".
        Intent result = new Intent().putExtra("parent", 0).putExtra("child", 1).putExtra("newBBSCount", 1);
        shadowOf(main).receiveResult(board, 1, result);
        waitFor("count grown", () -> shown(main, "2帖"));
    }
}
