/*
 * Covers the practise side of the question tab: the bank list and a bank's categories, and chapter
 * practice that grades answers, pages through ranges of Constants.PractiseSize questions and saves
 * the place reached. It also covers the collected and wrong-question lists and their removal, the
 * limits on an unbought bank, a stale session and a failed first load. Each test signs in the same
 * user first. The has() helper checks the gateway's tables by questionId, and collected() reads
 * which icon resource the collect button shows.
 */
package com.landevel.powernet.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.landevel.powernet.LoginActivity;
import com.landevel.powernet.MainActivity;
import com.landevel.powernet.R;
import com.landevel.util.Constants;
import com.landevel.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PractiseTest extends QuestionTest {

    @Before
    public void user() throws Exception {
        signIn("13800000001");
    }

    private static boolean has(String table, int questionId) {
        // Returns true when the table holds any row with this questionId.
        return gateway.find(table, "questionId", questionId) != null;
    }

    private static String progress(PractiseActivity p) {
        return p.progress.getText().toString();
    }

    /** Whether the collect icon shows the question on screen as collected. */
    private static boolean collected(PractiseActivity p) {
        // Robolectric records which resource a drawable was created from. Comparing that id is how
        // the test tells the collected icon apart from the uncollected one.
        return shadowOf(p.collectImg.getDrawable()).getCreatedFromResId() == R.mipmap.ic_practise_collected;
    }

    @Test
    public void theTabListsBanksAndABankItsCategories() {
        MainActivity main = mainTab("题库");
        waitShown(main, "继电保护题库");
        clickText(main.getWindow().getDecorView(), "继电保护题库");
        // 继电保护题库 is not bought, so its intent carries pId 102 and isBuy false.
        Intent paid = shadowOf(main).getNextStartedActivity();
        assertEquals(102, paid.getIntExtra("pId", 0));
        assertFalse(paid.getBooleanExtra("isBuy", true));
        clickText(main.getWindow().getDecorView(), "电气专业题库");

        QuestionTypeActivity bank = open(QuestionTypeActivity.class, shadowOf(main).getNextStartedActivity());
        waitShown(bank, "共12题");
        assertTrue(shown(bank, "电工基础") && shown(bank, "共0题"));
        clickText(bank.getWindow().getDecorView(), "电力系统分析");
        // This category holds no questions, so clicking it shows "类别下暂时没有题目" instead of offering
        // options.
        waitShown(bank, "类别下暂时没有题目");
        Intent practise = choose(bank, "电工基础", "章节练习");
        // The practise intent carries the category's majorId 1011, its question count of 12 and
        // the bank's bought flag.
        assertEquals(1011, practise.getIntExtra("majorId", 0));
        assertEquals(12, practise.getIntExtra("total", 0));
        assertTrue(practise.getBooleanExtra("isBuy", false));
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        // The gateway does not know this token. The first request sends the user to LoginActivity,
        // and the saved password is cleared to "".
        MyApplication.getInstance().setUserToken("stale");
        QuestionTypeActivity bank = open(QuestionTypeActivity.class, new Intent().putExtra("pId", 101).putExtra("isBuy", true));
        waitFor("login", () -> shadowOf(bank).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", MyApplication.getInstance().getPassWord());
    }

    @Test
    public void practiseGradesAnswersPagesOnAndKeepsThePlace() {
        PractiseActivity p = open(PractiseActivity.class, choose(bank(101, "电气专业题库", true), "电工基础", "章节练习"));
        waitFor("questions", () -> p.pager.getAdapter().getCount() == Constants.PractiseSize);
        assertEquals("1/12", progress(p));
        // Option B is wrong for question 1, whose answer is A. The answer and analysis appear at
        // once, and question 1 is later found in questionErrors.
        answer(p.pager, 1);
        assertEquals("正确答案: A", text(page(p.pager), R.id.rightAnswer));
        assertEquals("我国电力系统的额定频率为50Hz，北美等地区为60Hz。", text(page(p.pager), R.id.analyze));
        // answerLayout toggles the answer panel. This click hides it, and the one after the
        // hand-in shows it again for the new question.
        click(p.answerLayout);

        click(p.next);
        // On question 2, handing in with no option chosen is refused with "请先选择答案".
        click(page(p.pager).findViewById(R.id.button));
        waitShown(p, "请先选择答案");
        answer(p.pager, 0);
        click(page(p.pager).findViewById(R.id.button));
        click(p.answerLayout);
        assertEquals("the answer button shows the new question's answer", "正确答案: ABD", text(page(p.pager), R.id.rightAnswer));
        click(p.answerLayout);
        answer(p.pager, 0);
        answer(p.pager, 1);
        answer(p.pager, 3);
        click(page(p.pager).findViewById(R.id.button));
        // After the full A, B, D choice is handed in, the screen moves on to 3/12 by itself.
        // Question 2 is never added to questionErrors.
        waitFor("a right answer moving on", () -> progress(p).equals("3/12"));

        click(p.answerLayout);
        assertEquals("正确答案: A", text(page(p.pager), R.id.rightAnswer));
        // allAnswerLayout makes every page show its answer, so question 4 shows "正确答案: B" without
        // any click.
        click(p.allAnswerLayout);
        click(p.next);
        View q4 = page(p.pager);
        assertEquals("正确答案: B", text(q4, R.id.rightAnswer));
        assertEquals("如图所示，电阻R=10Ω，电流I=2A，电阻两端电压为多少？", text(q4, R.id.title));
        assertTrue(q4.findViewById(R.id.pic).isShown());
        assertEquals("由欧姆定律", text(q4, R.id.analyze));

        // These clicks step from question 4 to the last question of the first range. The extra
        // next below loads the following range and lands on 10/12, which puts the range at 9
        // questions.
        for (int i = 4; i < Constants.PractiseSize; i++) {
            click(p.next);
        }
        click(p.next);
        waitFor("the next range", () -> progress(p).equals("10/12"));
        assertTrue("a wrong answer is marked", has("questionErrors", 1));
        assertFalse(has("questionErrors", 2));

        // Leaving through back saves the place reached. The result intent carries progress 10, and
        // questionHistory for major 1011 gets historyNo 10.
        p.back(null);
        waitFor("progress saved", p::isFinishing);
        assertEquals(10, shadowOf(p).getResultIntent().getIntExtra("progress", 0));
        assertEquals(10, gateway.find("questionHistory", "majorId", 1011).get("historyNo").getAsInt());
    }

    @Test
    public void resumedPractiseLoadsTheEarlierRangeDownToQuestionOne() throws Exception {
        // Before the screen opens, the history is set to question 10 and question 10 is collected.
        gateway.call("service", "synchronize.history.question", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                "parentId", "1011", "synParam", "10", "examType", "1");
        gateway.call("service", "question.collect.test", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                "questionId", "10", "type", "1");
        QuestionTypeActivity bank = bank(101, "电气专业题库", true);
        assertTrue(shown(bank, "已练到第10题"));
        PractiseActivity p = open(PractiseActivity.class, choose(bank, "电工基础", "章节练习"));
        // The screen resumes at question 10 and also loads the earlier range. All 12 questions end
        // up in the pager, the position is 10/12, and question 10 shows as collected.
        waitFor("both ranges", () -> p.pager.getAdapter().getCount() == 12);
        assertEquals("10/12", progress(p));
        assertTrue(collected(p));
        // Setting the pager directly updates the progress text and the collect icon for question
        // 1.
        p.pager.setCurrentItem(0);
        assertEquals("1/12", progress(p));
        assertFalse("question 1 is not collected", collected(p));
    }

    @Test
    public void aFailedFirstLoadLeavesNothingToActOn() throws Exception {
        // With the gateway stopped, every first load fails. The finally block restarts it on its
        // ports so later tests still reach it.
        gateway.stop();
        try {
            CollectActivity c = open(CollectActivity.class, new Intent().putExtra("majorId", 1011));
            // The loading dialog closing marks the end of the failed load. The remove, next and
            // back clicks then run with nothing loaded.
            waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
            click(c.removeLayout);
            WrongActivity w = open(WrongActivity.class, new Intent().putExtra("majorId", 1011));
            waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
            click(w.removeLayout);
            PractiseActivity p = open(PractiseActivity.class, new Intent().putExtra("majorId", 1011).putExtra("total", 12).putExtra("isBuy", true));
            waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
            click(p.next);
            p.back(null);
            assertTrue(p.isFinishing());
        } finally {
            gateway.start(8399, 8299);
        }
    }

    @Test
    public void anUnboughtBankStopsAfterTheFirstRangeAndHasNoExams() {
        QuestionTypeActivity bank = bank(102, "继电保护题库", false);
        PractiseActivity p = open(PractiseActivity.class, choose(bank, "继电保护原理", "章节练习"));
        waitFor("questions", () -> p.pager.getAdapter().getCount() == Constants.PractiseSize);
        for (int i = 1; i < Constants.PractiseSize; i++) {
            click(p.next);
        }
        click(p.next);
        // Bank 102 is not bought, so next past the first range is refused. The position stays at 9
        // out of this category's 10.
        waitShown(p, "您尚未购买该题库，不能继续练习");
        assertEquals("9/10", progress(p));
        p.back(null);
        assertTrue(p.isFinishing());
        // Leaving an unbought bank saves no history for major 1021.
        assertNull(gateway.find("questionHistory", "majorId", 1021));

        clickText(bank.getWindow().getDecorView(), "继电保护原理");
        // The exam option is refused with a message, and no screen is started.
        dialogClick("模拟考试");
        waitShown(bank, "您尚未购买该题库");
        assertNull(shadowOf(bank).getNextStartedActivity());
        // The old toast is cleared so that the waitShown below can only pass on a new refusal from
        // the exam button.
        ShadowToast.reset();
        click(bank.findViewById(R.id.exam));
        waitShown(bank, "您尚未购买该题库");
        assertNull(shadowOf(bank).getNextStartedActivity());
    }

    @Test
    public void collectWhilePractisingThenWorkThroughAndRemove() {
        QuestionTypeActivity bank = bank(101, "电气专业题库", true);
        PractiseActivity p = open(PractiseActivity.class, choose(bank, "电工基础", "章节练习"));
        waitFor("questions", () -> p.pager.getAdapter().getCount() == Constants.PractiseSize);
        click(p.collectLayout);
        waitFor("collected", () -> collected(p));
        click(p.next);
        click(p.collectLayout);
        // The test waits for both the icon and the 2/12 progress, because the collect request
        // completes asynchronously.
        waitFor("the second collected", () -> collected(p) && progress(p).equals("2/12"));
        assertTrue(has("questionCollects", 1) && has("questionCollects", 2));

        CollectActivity c = open(CollectActivity.class, choose(bank, "电工基础", "我的收藏"));
        waitFor("collected questions", () -> c.progress.getText().toString().equals("1/2"));
        assertEquals("我国电力系统的额定频率是多少？", text(page(c.pager), R.id.title));
        // Removing question 1 shows "移除成功" and leaves question 2 as the only one, at 1/1.
        click(c.removeLayout);
        waitShown(c, "移除成功");
        assertEquals("1/1", c.progress.getText().toString());
        assertFalse(has("questionCollects", 1));
        assertTrue(has("questionCollects", 2));
    }

    @Test
    public void removingTheLastLoadedCollectedQuestionCountsIt() throws Exception {
        // Ten questions are collected so that the list has more than one range to load.
        for (int id = 1; id <= 10; id++) {
            gateway.call("service", "question.collect.test", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                    "questionId", "" + id, "type", "1");
        }
        CollectActivity c = open(CollectActivity.class, new Intent().putExtra("majorId", 1011));
        waitFor("collected questions", () -> c.progress.getText().toString().equals("1/10"));
        for (int i = 1; i < Constants.CollectSize; i++) {
            click(c.next);
        }
        // With 10 collected, the first loaded range ends at position 9.
        assertEquals("9/10", c.progress.getText().toString());
        click(c.removeLayout);
        // Removing the last loaded question makes the screen load the next range. The pager then
        // holds 10 pages, while the total drops to 9.
        waitFor("the next range", () -> c.pager.getAdapter().getCount() == 10);
        assertEquals("9/9", c.progress.getText().toString());
    }

    @Test
    public void wrongQuestionsAreWorkedThroughAndRemoved() throws Exception {
        for (String id : new String[]{"1", "3"}) {
            // An empty answerIds is enough to put questions 1 and 3 in questionErrors.
            gateway.call("service", "question.error.mark", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                    "questionId", id, "answerIds", "");
        }
        WrongActivity w = open(WrongActivity.class, choose(bank(101, "电气专业题库", true), "电工基础", "我的错题"));
        waitFor("wrong questions", () -> w.progress.getText().toString().equals("1/2"));
        answer(w.pager, 0);
        // A right answer on question 1 moves on to 2/2 but leaves question 1 in the wrong list.
        waitFor("a right answer moving on", () -> w.progress.getText().toString().equals("2/2"));
        click(w.removeLayout);
        // Removing question 3, the last one, deletes only that question and then asks whether to
        // start again from the beginning.
        waitShown(w, "已经到了最后一题，是否从头开始？");
        assertTrue(has("questionErrors", 1));
        assertFalse(has("questionErrors", 3));

        WrongActivity none = open(WrongActivity.class, new Intent().putExtra("majorId", 1021));
        // Major 1021 has no wrong questions, so the empty view is shown.
        waitFor("the empty view", () -> none.noData.isShown());
    }
}
