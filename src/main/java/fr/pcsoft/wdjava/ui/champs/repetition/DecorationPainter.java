package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsListView;

/**
 * Draws the empty rows of a repeated zone: the lines between rows go on under its last row, down to its bottom.
 */
class DecorationPainter
{
	private final WDZoneRepetee zone;
	private int debut = -1;

	DecorationPainter(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	/**
	 * The rows moved: the place of the last one is measured again at the next drawing.
	 */
	void reset()
	{
		debut = -1;
	}

	void draw(Canvas canvas, int largeur, int hauteur)
	{
		final AbsListView liste = zone.getListView();
		final Paint paint = zone.getPaintHorizontalSeparator();
		final int hauteurLigne = zone.getCellHeight();
		if(liste == null || paint == null || hauteurLigne <= 0)
			return;
		if(debut < 0)
			debut = liste.getChildCount() > 0 ? liste.getChildAt(liste.getChildCount() - 1).getBottom() : 0;
		for(int y = debut + hauteurLigne; y < hauteur; y += hauteurLigne)
			canvas.drawLine(0, y, largeur, y, paint);
	}
}
