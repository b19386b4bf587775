package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.utils.FastScrollListView;

/**
 * Implementation d'une zone répétée avec une liste de lignes (ListView) <br>
 */
class RepeteeListView extends FastScrollListView
{
	private final WDZoneRepetee zoneRepetee;

	/**
	 * Initialisation de la liste.
	 * 
	 * @param listener
	 *          Zone répétée propriétaire de la liste
	 * @param context
	 *          Contexte Android
	 */
	RepeteeListView(WDZoneRepetee listener, Context context)
	{
		super(context);
		zoneRepetee = listener;
	}

	/** {@inheritDoc} */
	@Override
	public int getMaxScrollAmount()
	{
		return Integer.MAX_VALUE;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (zoneRepetee.isAvecRupture() && !isInTouchMode())
		{
			final int selPosition = getSelectedItemPosition() - getFirstVisiblePosition();
			if (selPosition >= 0 && selPosition < getChildCount())
			{
				final WDAbstractZRRenderer.AbstractRepetitionView selView = (WDAbstractZRRenderer.AbstractRepetitionView)getChildAt(selPosition);
				if (selView != null)
				{
					// On recupere le selecteur en cours :
					final Drawable selector = zoneRepetee.listView.getSelector();

					if (selector != null && selector instanceof RepetitionInsetDrawable)
					{
						((RepetitionInsetDrawable)selector).setRepetitionView(selView);
					}
				}
			}
		}

		zoneRepetee.decorationPainter.reset();

		if (zoneRepetee.decorationEnabled)
		{
			int lastindex = zoneRepetee.getLastVisibleElement();
			boolean dessiner = true;
			if (lastindex >= 0)
			{
				// Dessin uniquement si le dernier élément est visible
				dessiner = (lastindex + 1) >= getCount();
			}

			if (dessiner)
			{
				zoneRepetee.decorationPainter.draw(canvas, getWidth(), getHeight());
			}
		}

		super.draw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (zoneRepetee.handleTouchEvent(ev))
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
