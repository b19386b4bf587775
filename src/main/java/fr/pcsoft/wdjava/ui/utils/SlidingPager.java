/*
 * An abstract pager that keeps three reusable page views and returns to the middle one, so the
 * user can swipe one page either way. After a swipe, PageChangeListener calls onMovedForward or
 * onMovedBackward, then snaps back to the middle and calls onSettled.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingPager<T extends View> extends ViewPager {
    private static final int PAGE_COUNT = 3;
    List<T> views;

    public SlidingPager(Context context) {
        super(context);
        views = new ArrayList<>(PAGE_COUNT);
        for(int nI=0;nI<PAGE_COUNT;nI++) {
            // createPageView runs inside this constructor, before the subclass's own field
            // initializers, so implementations must not depend on those fields.
            views.add(createPageView(context));
        }
        // Attachement du pager et des listeners
        setAdapter(new PageAdapter(this));
        setOnPageChangeListener(new PageChangeListener(this));
        // On se positionne sur l'écran courant
        setCurrentItem(getCurrentIndex(), false);
    }

    public abstract T createPageView(Context context);

    public  abstract void onMovedForward();

    public abstract void onMovedBackward();

    public abstract void onSettled();

    final int getCurrentIndex() {
        return 1;
    }

    public void goNext() {
        // Drops the page list; the view getters index views without a null check, so they must not
        // be called after this.
        if (views != null) {
            views.clear();
            views = null;
        }
    }

    public final T getCurrentView() {
        int iPageCourante = getCurrentIndex();
        return iPageCourante >= 0 && iPageCourante < views.size() ? views.get(iPageCourante) : null;
    }

    public final T getNextView() {
        int iPageNext = getCurrentIndex() + 1;
        return iPageNext >= 0 && iPageNext < views.size() ? views.get(iPageNext) : null;
    }

    public final T getPreviousView() {
        int iPageprev = getCurrentIndex() - 1;
        return iPageprev >= 0 && iPageprev < views.size() ? views.get(iPageprev) : null;
    }

    public final void moveToNext(boolean smooth) {
        setCurrentItem(getCurrentIndex() + 1 , smooth);
    }

    public final void moveToPrevious(boolean smooth) {
        setCurrentItem(getCurrentIndex() - 1 , smooth);
    }
}
