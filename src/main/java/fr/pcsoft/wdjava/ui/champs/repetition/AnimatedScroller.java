/*
 * Scroller used by FullScreenLayout that replaces any requested scroll duration with a fixed 500
 * ms whenever the layout's navigating flag is set, and otherwise passes the call through. The flag
 * is read at each startScroll call, so it has to be set before the scroll starts.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.Scroller;

// Scroller forcing a fixed duration while the layout is navigating
class AnimatedScroller extends Scroller {
    final FullScreenLayout layout;

    AnimatedScroller(FullScreenLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (layout.navigating) super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        else super.startScroll(startX, startY, dx, dy);
    }

    private static final int SCROLL_DURATION = 500;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, layout.navigating ? SCROLL_DURATION : duration);
    }
}
