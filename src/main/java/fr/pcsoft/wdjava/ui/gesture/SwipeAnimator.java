package fr.pcsoft.wdjava.ui.gesture;

import android.animation.ValueAnimator;
import android.view.View;

import fr.pcsoft.wdjava.ui.animation.ItemAnimator;

/**
 * Moves a swiped row horizontally: each step of the animation is the row's offset (translation, in pixels),
 * and in fading mode the row fades as it moves away.
 */
class SwipeAnimator extends ItemAnimator
{
	private static final int DUREE = 200;

	private final SwipeListHandler listHandler;

	SwipeAnimator(SwipeListHandler listHandler, int position)
	{
		super(position);
		this.listHandler = listHandler;
		setDuration(DUREE);
		addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				appliquer((Integer) animation.getAnimatedValue());
			}
		});
	}

	private void appliquer(int decalage)
	{
		final View vue = listHandler.getChildView(position);
		if(vue == null)
			return;
		vue.setTranslationX(decalage);
		if((listHandler.swipeMode & SwipeListHandler.SWIPE_FADE_FLAG) != 0)
		{
			final int seuil = listHandler.getSwipeThreshold(position, listHandler.swipeDirection) * 2 / 3;
			if(seuil > 0)
				vue.setAlpha(Math.max(0f, Math.min(1f, (seuil - Math.abs(decalage)) / (float) seuil)));
		}
	}
}
