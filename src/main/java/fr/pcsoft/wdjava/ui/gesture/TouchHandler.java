package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * A handler of the touches on a view (swipe of rows, hide-on-scroll of a bar…), set on the view as its touch
 * listener; it can be reset between two gestures and released with its view.
 */
public interface TouchHandler extends View.OnTouchListener
{
	/**
	 * Forgets the gesture in progress.
	 */
	default void reset()
	{
	}

	/**
	 * Releases what the handler holds; it is not used afterwards.
	 */
	default void release()
	{
	}
}
