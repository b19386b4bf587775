package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;

/**
 * Synchronise la position et la taille de la vue superposée avec celles de la liste courante. <br>
 */
class LayoutAdjustRunnable implements Runnable
{
	final WDAbstractZRRenderer renderer;

	LayoutAdjustRunnable(WDAbstractZRRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public void run()
	{
		final ChampLayoutParams param = (ChampLayoutParams)renderer.overlay.getLayoutParams();
		// On recupere la liste courante :
		View view = renderer.listProvider.getListView();

		final int leftpadding = view.getPaddingLeft();

		param.x = view.getLeft() + leftpadding;
		param.y = view.getTop() + view.getPaddingTop();
		param.width = view.getWidth() - leftpadding - view.getPaddingRight();
		param.height = ChampLayoutParams.WRAP_CONTENT;

		renderer.overlay.requestLayout();
		renderer.overlay.setActive(true);
	}
}
