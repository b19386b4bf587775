package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

/**
 * Ends the swipe of a row: the row's view slides out of the list on the side it was swiped to.
 */
public class ListItemAnimator extends ItemAnimator
{
	private static final int DUREE = 200;

	private final AbsListView listView;

	public ListItemAnimator(AbsListView listView, int position)
	{
		super(position);
		this.listView = listView;
		setDuration(DUREE);
		addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				final View vue = getItemView();
				if(vue != null)
					vue.setTranslationX((Integer) animation.getAnimatedValue());
			}
		});
	}

	/**
	 * @return the view of the animated row, null if the row is not shown
	 */
	final View getItemView()
	{
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	@Override
	public void start()
	{
		final View vue = getItemView();
		if(vue != null)
		{
			final int depart = (int) vue.getTranslationX();
			final int largeur = Math.max(listView.getWidth(), vue.getWidth());
			setIntValues(depart, depart >= 0 ? largeur : -largeur);
		}
		else
			setIntValues(0, 0);
		super.start();
	}
}
