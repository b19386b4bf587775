/*
 * A ListView that, once enableFastScroll supplies a SectionIndexer, uses a FastScrollHelper in
 * place of the platform fast scroller. It passes size changes, touches and draws to the helper and
 * answers the enable queries from the helper's state. Without a helper, each of these falls back
 * to the ListView behaviour.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with a fast scroll
 */

public class FastScrollListView extends ListView {
    /**
     * Null until enableFastScroll runs, and null again after disableFastScroll or resetFastScroll.
     */
    private FastScrollHelper helper = null;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (helper != null) {
            // The track is placed only here, so a helper created after the last size change has an
            // empty track until the view is resized.
            helper.layoutTrack(w, h, oldw, oldh);
        }
    }

    /**
     * {@inheritDoc}
     * @param enabled whether or not to enable fast scroll
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // With a helper, enabling sets idle and disabling sets disabled. The platform scroller is
        // left untouched.
        if (helper != null) {
            if (enabled) {
                helper.setState(FastScrollHelper.STATE_IDLE);
            } else {
                helper.setState(FastScrollHelper.STATE_DISABLED);
            }
        } else
            super.setFastScrollEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (helper != null) {
            if (helper.onTouchEvent(ev))
                return true;
            // A DOWN the helper did not take, anywhere in the list, shows the scroller before
            // normal list handling. 0xff matches MotionEvent.ACTION_MASK.
            if (helper.getState() != FastScrollHelper.STATE_DISABLED && (ev.getAction() & 0xff) == MotionEvent.ACTION_DOWN) {
                helper.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void disableFastScroll() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches in the shown track are taken from child views.
        if (helper != null && helper.isInTrack(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    public final void resetFastScroll() {
        disableFastScroll();
    }

    public FastScrollListView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw, so the scroller lies over the list content.
        if (helper != null) {
            helper.drawScroller(canvas);
        }
    }

    /**
     * {@inheritDoc}
     * @return  Returns true if fast scroll is enabled, false if it's not
     */
    @Override
    public boolean isFastScrollEnabled() {
        if (helper != null) {
            return helper.getState() != FastScrollHelper.STATE_DISABLED;
        } else
            return super.isFastScrollEnabled();
    }

    /**
     * The helper is created only once. Later calls, even with another indexer, are ignored until
     * disableFastScroll, and a null indexer gives a disabled helper.
     */
    public final void enableFastScroll(SectionIndexer sectionIndexer) {
        if (helper == null)
            helper = new FastScrollHelper(this, sectionIndexer);
    }
}
