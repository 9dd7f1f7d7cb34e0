package com.landevel.powernet.practise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landevel.powernet.AppTest;
import com.landevel.powernet.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The question tab's screens: opening them as the app does, and finding what they show. */
public abstract class QuestionTest extends AppTest {

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A bank's categories, opened as TypeQuesFragment does. */
    protected static QuestionTypeActivity bank(int pId, String name, boolean isBuy) {
        Intent intent = new Intent().putExtra("pId", pId).putExtra("name", name).putExtra("isBuy", isBuy).putExtra("type", "1");
        QuestionTypeActivity activity = open(QuestionTypeActivity.class, intent);
        waitShown(activity, "共");
        return activity;
    }

    /** Picks option of ChooseExamTypeDialog on category and answers the screen it starts. */
    protected static Intent choose(QuestionTypeActivity activity, String category, String option) {
        clickText(activity.getWindow().getDecorView(), category);
        dialogClick(option);
        waitFor(option, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks text in the latest dialog, once it is drawn (ButterKnife's clicks need that). */
    protected static void dialogClick(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The view of the question on screen. */
    protected static View page(ViewPager pager) {
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    /** Taps option i (0 = A) of the question on screen. */
    protected static void answer(ViewPager pager, int i) {
        RecyclerView options = page(pager).findViewById(R.id.recyclerView);
        click(options.getChildAt(i));
    }

    protected static String text(View page, int id) {
        View view = page.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }
}
