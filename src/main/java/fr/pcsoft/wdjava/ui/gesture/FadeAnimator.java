package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * Closes a swiped row: the row slides back to its place (and shows again in fading mode).
 */
final class FadeAnimator extends SwipeAnimator
{
	final SwipeListHandler handler;

	FadeAnimator(SwipeListHandler listHandler, int position)
	{
		super(listHandler, position);
		this.handler = listHandler;
	}

	@Override
	public void start()
	{
		final View vue = handler.getChildView(position);
		setIntValues(vue != null ? (int) vue.getTranslationX() : 0, 0);
		super.start();
	}
}
