/*
 * Auto-scrolling runs as one Runnable on a Handler: each run advances the pager and reposts itself
 * after interval ms, and startAutoScroll, touch and window attachment start or stop that chain.
 * Slower sliding comes from swapping ViewPager's private scroller, by reflection, for one that
 * multiplies every scroll's duration by scrollFactor. A touch stops the chain at once, and lifting
 * the finger restarts it after a full interval. A lift that moved less than the touch slop on both
 * axes is reported as a tap on the current page.
 */
package com.landevel.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A banner pager that turns to the next page (wrapping to the first) every interval while it is
 * not being touched, slides pages scrollFactor times slower than a plain ViewPager, and reports a
 * tap on a page.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps with modulo: with 3 pages, from page 2 it goes to (2 + 1) % 3 = 0. With no
                // adapter or only one page it stays put but keeps reposting, so pages added later
                // start turning.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };
    private int interval;
    private double scrollFactor = 1;
    private OnPageClickListener onPageClickListener;
    private float downX, downY;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // scrollFactor is read at each scroll, so setScrollFactgor takes effect on the
                    // next page turn; a factor of 2 turns a 300 ms slide into 600 ms.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own speed
        }
    }

    public void setScrollFactgor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public void startAutoScroll(int interval) {
        this.interval = interval;
        // Removing first keeps a single pending run, so repeated calls never speed up the turns.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacks(next);
                break;
            case MotionEvent.ACTION_UP:
                if (onPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
                        && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                // fall through: scrolling resumes once the finger is up
            case MotionEvent.ACTION_CANCEL:
                if (interval > 0) {
                    startAutoScroll(interval);
                }
                break;
        }
        // The pager still gets every event, so swipes work while auto-scrolling is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) {
            startAutoScroll(interval);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int position);
    }
}
