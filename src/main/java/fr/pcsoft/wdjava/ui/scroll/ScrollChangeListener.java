package fr.pcsoft.wdjava.ui.scroll;

/**
 * Listener of the scrolling of a {@link ScrollableView} (the scroll handler of the view).
 */
public interface ScrollChangeListener
{
	/**
	 * The content of the view scrolled.
	 * @param positionX horizontal scroll position (pixels)
	 * @param positionY vertical scroll position (pixels)
	 * @param scrollCausedByUser true when the user scrolled, false when the code did
	 */
	void onScrollChanged(ScrollableView vue, int positionX, int positionY, boolean scrollCausedByUser);
}
