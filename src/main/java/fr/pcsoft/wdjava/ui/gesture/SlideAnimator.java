/*
 * Animates a swiped row from its current horizontal translation out to the full swipe threshold,
 * positive for a right swipe and negative otherwise. It also records when it started so the
 * handler can pass that time on once the slide ends.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

final class SlideAnimator extends SwipeAnimator {

    final SwipeListHandler handler;
    private long startTime = 0;

    SlideAnimator(SwipeListHandler listHandler, int position) {
        super(listHandler, position);
        this.handler = listHandler;
    }

    @Override
    public void start() {
        // When the row view is not available nothing starts and startTime stays 0. Example:
        // translation 180 with threshold 300 animates from 180 to 300, or to -300 for a left
        // swipe.
        View view = handler.getChildView(position);
        if (view != null) {
            startTime = System.currentTimeMillis();

            if (handler.swipeDirection == SwipeListHandler.SWIPE_RIGHT_FLAG) {
                setIntValues((int) view.getTranslationX(),
                        handler.getSwipeThreshold(position,
                                handler.swipeDirection));
            } else {
                setIntValues((int) view.getTranslationX(),
                        -handler.getSwipeThreshold(position,
                                handler.swipeDirection));
            }

            super.start();
        }
    }

    /**
     * @return the startTime relative to {@link System#currentTimeMillis() } when the animation was
     * launched.
     */
    public final long getStartTime() {
        return startTime;
    }

}
