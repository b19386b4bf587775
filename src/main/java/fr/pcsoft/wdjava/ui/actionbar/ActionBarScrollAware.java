package fr.pcsoft.wdjava.ui.actionbar;

import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

/**
 * A control whose content scrolls, and which the window's action bar follows when it hides on scroll
 * (WDFenetre.requestActionBarVisibilityControlOnScroll).
 */
public interface ActionBarScrollAware
{
	void setNestedScrollingEnabled(boolean enabled);

	/**
	 * @param gestureDetector the handler that sees the scroll gestures of the content, or null
	 */
	void setHideActionBarOnScrollGestureDetector(TouchHandler gestureDetector);
}
