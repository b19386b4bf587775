/*
 * Contract for a scrolling container: it exposes its scroll offsets, viewport and content sizes
 * and whether it can scroll each way. It also accepts a content frame, a gesture handler and a
 * scroll-change listener.
 */
package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

public interface ScrollableView
{
    /**
     * SCROLL_BOTH equals SCROLL_HORIZONTAL | SCROLL_VERTICAL, so a direction value can be tested
     * bit by bit.
     */
    public static final int SCROLL_BOTH = 3;
    public static final int SCROLL_HORIZONTAL = 2;
    public static final int SCROLL_VERTICAL = 1;

    public int getScrollOffsetX();
    public void setScrollOffsetX(int x);
    public void setContentFrame(Cadre val);
    public void setGestureListener(TouchHandler val);
    public void setScrollHandler(ScrollChangeListener handler);
    public ScrollChangeListener getScrollHandler();
    public void setScrollOffsetY(int y);
    public void resetScroll();
    public boolean canScrollHorizontally(int direction);
    public boolean canScrollVertically(int direction);
    public int getViewportWidth();
    public int getViewportHeight();
    public int getContentWidth();
    public int getContentHeight();
    public void setFillViewport(boolean val);
}
