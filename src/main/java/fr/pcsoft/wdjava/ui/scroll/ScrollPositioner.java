/*
 * Scrolls a view to a vertical offset, optionally animated, or to an x/y position.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface ScrollPositioner
{
    public void scrollToAnimated(int targetY,boolean animate);
    public void scrollToPosition(int targetX,int targetY);
}
