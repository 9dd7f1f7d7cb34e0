/*
 * Plays the exam screens through under Robolectric against the gateway: a chapter exam is started
 * from a bank category, answered, handed in, graded, and its wrong questions are reviewed and
 * redone. The tests check both what the screens show and what the gateway stored in its exams and
 * questionErrors tables. Some tests create exam 1 directly through the exam.data.init service and
 * then open ExamActivity from an intent carrying examId, examTime and examType. Each test starts
 * signed in, and any ExamActivity built through exam() is destroyed after the test.
 */
package com.landevel.powernet.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.landevel.powernet.R;
import com.landevel.powernet.practise.QuestionTest;
import com.landevel.util.MyApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ExamTest extends QuestionTest {
    /**
     * Holds the controller of the ExamActivity most recently built by exam(). Each call replaces
     * it, so only the latest one is destroyed after the test.
     */
    private ActivityController<ExamActivity> running;

    @Before
    public void user() throws Exception {
        signIn("13800000001");
    }

    @After
    public void stopTimer() {
        // running stays null when a test fails before it reaches exam().
        if (running != null) {
            running.destroy();
        }
    }

    private ExamActivity exam(Intent intent) {
        // setup() runs create, start and resume, so the returned activity is already showing and
        // loading its questions.
        running = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        return running.get();
    }

    /** A chapter exam on 电工基础: question 1 right, 2 wrong, then handed in. */
    private ExamResultActivity takeExam() {
        // Bank 101 is opened as bought, so the "模拟考试" option starts StartExamActivity. The
        // unbought bank in PractiseTest refuses the same option.
        StartExamActivity start = open(StartExamActivity.class, choose(bank(101, "电气专业题库", true), "电工基础", "模拟考试"));
        assertEquals("考试类型：电工基础章节考试", start.type.getText().toString());
        assertEquals("题目总数：10 考试时间：30分钟 总分：100分",
                start.number.getText() + " " + start.time.getText() + " " + start.score.getText());
        click(start.start);
        ExamActivity exam = exam(shadowOf(start).getNextStartedActivity());
        waitFor("questions", () -> exam.progress.getText().toString().equals("1/10"));
        // Pressing back asks for confirmation first. Choosing "取消" keeps the exam open, so the
        // answers below still count.
        exam.back(null);
        dialogClick("取消");
        // Option A is chosen on questions 1 and 2. The result shows this is right for question 1
        // and wrong for question 2, giving 1 right, 1 wrong and 8 untouched out of 10.
        answer(exam.pager, 0);
        click(page(exam.pager).findViewById(R.id.button));
        waitFor("the next question", () -> exam.progress.getText().toString().equals("2/10"));
        answer(exam.pager, 0);
        click(page(exam.pager).findViewById(R.id.button));
        waitFor("the next question", () -> exam.progress.getText().toString().equals("3/10"));
        // The exam is handed in at 3/10, which leaves questions 3 to 10 unanswered; these are the
        // "未做8题".
        click(exam.findViewById(R.id.submit));
        dialogClick("交卷");
        // peek leaves the intent in place, so getNextStartedActivity can still take it on the next
        // line.
        waitFor("the result", () -> shadowOf(exam).peekNextStartedActivity() != null);
        return open(ExamResultActivity.class, shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void anExamIsTakenAndGradedByTheServer() {
        ExamResultActivity result = takeExam();
        // One right answer out of 10 questions worth 100 in total gives 10 points each, so the
        // score is 10.0.
        assertEquals("10.0", result.score.getText().toString());
        assertEquals("共10题，答对1题", result.desc.getText().toString());
        assertEquals("做错1题 未做8题", result.number.getText().toString());
        assertTrue(result.time.getText().toString().startsWith("00:"));
        JsonObject stored = gateway.find("exams", "examId", 1);
        assertEquals(10.0, stored.get("result").getAsDouble(), 0);
        assertTrue("the wrong one goes to the wrong list", gateway.find("questionErrors", "questionId", 2) != null);
    }

    @Test
    public void quittingSendsNothingAndTheEndOfTimeHandsIn() throws Exception {
        // Exam 1 is created for major 101 with 12 questions, so the activity can be opened
        // straight from an intent without StartExamActivity.
        JsonObject init = gateway.call("service", "exam.data.init", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                "examType", "1", "type", "2", "majorId", "101").getAsJsonObject("resultData");
        assertEquals(12, init.get("questionCount").getAsInt());
        ExamActivity quit = exam(new Intent().putExtra("examId", 1).putExtra("examTime", 60).putExtra("examType", 2));
        waitFor("questions", () -> quit.progress.getText().toString().equals("1/12"));
        answer(quit.pager, 0);
        click(page(quit.pager).findViewById(R.id.button)); // quit before it moves on
        quit.back(null);
        dialogClick("退出");
        assertTrue(quit.isFinishing());
        // Quitting through "退出" finishes the screen without handing in, so the stored exam has no
        // endTime yet.
        assertFalse(gateway.find("exams", "examId", 1).has("endTime"));
        // The activity is destroyed before the looper is advanced, so the delayed move-on fires
        // against a destroyed activity; the test only needs this to pass without error.
        running.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the half second before it would move on

        // The same exam is reopened with examTime 0, which brings up the time-up dialog. This
        // screen answered nothing, so handing in gives undoCount 12 and sets endTime.
        ExamActivity late = exam(new Intent().putExtra("examId", 1).putExtra("examTime", 0).putExtra("examType", 2));
        waitShown(late, "时间到了请交卷");
        dialogClick("交卷");
        waitFor("the result", () -> shadowOf(late).peekNextStartedActivity() != null);
        assertEquals(12, shadowOf(late).getNextStartedActivity().getIntExtra("undoCount", 0));
        assertTrue(gateway.find("exams", "examId", 1).has("endTime"));
    }

    @Test
    public void theExamAndItsReviewGoOnAfterTheScreenTurns() throws Exception {
        gateway.call("service", "exam.data.init", "userId", "1", "userToken", MyApplication.getInstance().getUserToken(),
                "examType", "1", "type", "2", "majorId", "101");
        ExamActivity exam = exam(new Intent().putExtra("examId", 1).putExtra("examTime", 60).putExtra("examType", 2));
        waitFor("questions", () -> exam.progress.getText().toString().equals("1/12"));
        // Question 1 is handed in unanswered and the exam still moves on to 2/12. Practise instead
        // refuses this with "请先选择答案".
        click(page(exam.pager).findViewById(R.id.button));
        waitFor("the next question", () -> exam.progress.getText().toString().equals("2/12"));
        click(page(exam.pager).findViewById(R.id.button)); // a multiple choice, turned before it moves on
        running.recreate();
        // After recreate, running.get() returns the new instance. The old exam reference no longer
        // drives the screen.
        ExamActivity turned = running.get();
        // After the screen is recreated, progress is expected back at 1/12. Four unanswered
        // hand-ins then reach 5/12, and those four form the wrong list reviewed below.
        for (int i = 1; i <= 4; i++) { // each handed in unanswered, so wrong
            String at = i + "/12";
            waitFor(at, () -> turned.progress.getText().toString().equals(at));
            click(page(turned.pager).findViewById(R.id.button));
        }
        waitFor("the fifth question", () -> turned.progress.getText().toString().equals("5/12"));
        click(turned.findViewById(R.id.submit));
        dialogClick("交卷");
        waitFor("the result", () -> shadowOf(turned).peekNextStartedActivity() != null);
        ExamResultActivity result = open(ExamResultActivity.class, shadowOf(turned).getNextStartedActivity());
        click(result.checkWrong);
        // Built through its own controller rather than open() so it can be recreated.
        ActivityController<CheckWrongActivity> check = Robolectric.buildActivity(CheckWrongActivity.class,
                shadowOf(result).getNextStartedActivity()).setup();
        // The screen is recreated before paging. Reaching 3/4 after two clicks on next shows the
        // four wrong questions survived the recreate.
        check.recreate();
        click(check.get().next);
        click(check.get().next);
        assertEquals("3/4", check.get().progress.getText().toString());
    }

    @Test
    public void theWrongQuestionsAreReviewedAndRedone() {
        ExamResultActivity result = takeExam();
        click(result.checkWrong);
        CheckWrongActivity check = open(CheckWrongActivity.class, shadowOf(result).getNextStartedActivity());
        // Only question 2 was answered wrongly, so the review holds one page.
        assertEquals("错题查看 1/1", check.titleName.getText() + " " + check.progress.getText());
        View question = page(check.pager);
        assertEquals("正确答案: ABD", text(question, R.id.rightAnswer));
        assertEquals("一次设备直接生产、输送和分配电能；继电保护装置属于二次设备。", text(question, R.id.analyze));
        click(check.next);
        // next on the only wrong question has nowhere to go and shows "没有错题了".
        waitShown(check, "没有错题了");

        click(result.redoWrong);
        CheckWrongActivity redo = open(CheckWrongActivity.class, shadowOf(result).getNextStartedActivity());
        assertEquals("错题重做", redo.titleName.getText().toString());
        // In redo mode the right answer is not shown until an answer is handed in. text() returns
        // null for a view that is not shown.
        assertNull(text(page(redo.pager), R.id.rightAnswer));
        answer(redo.pager, 0);
        click(page(redo.pager).findViewById(R.id.button));
        assertEquals("正确答案: ABD", text(page(redo.pager), R.id.rightAnswer));
    }
}
