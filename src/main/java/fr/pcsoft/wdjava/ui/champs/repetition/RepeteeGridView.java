package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Implementation d'une zone répétée avec un grid d'éléments (GridView). <br>
 */
class RepeteeGridView extends GridView
{
	private final WDZoneRepetee zoneRepetee;

	/**
	 * Initialisation de la grille.
	 * 
	 * @param listener
	 *          Zone répétée propriétaire de la grille.
	 * @param context
	 *          Contexte Android.
	 */
	RepeteeGridView(WDZoneRepetee listener, Context context)
	{
		super(context);
		zoneRepetee = listener;
	}

	/** {@inheritDoc} */
	@Override
	public void draw(Canvas canvas)
	{
		zoneRepetee.decorationPainter.reset();
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(zoneRepetee.columnWidth * zoneRepetee.getItemCount() + MeasureSpec.EXACTLY, heightMeasureSpec);
	}

	/**
	 * {@inheritDoc}
	 **/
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
