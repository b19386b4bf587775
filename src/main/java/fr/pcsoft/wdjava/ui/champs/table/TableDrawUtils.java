package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;

/**
 * Draws what a row of a table shows besides its cells: its background and the lines between its columns.
 */
final class TableDrawUtils
{
	private TableDrawUtils()
	{
	}

	static void drawBackground(Canvas canvas, WDTable table, int largeur, int hauteur, Paint paint)
	{
		if(table.couleurFond1 != 0)
		{
			paint.setColor(table.couleurFond1);
			canvas.drawRect(0, 0, largeur, hauteur, paint);
		}
	}

	static void drawContent(Canvas canvas, WDTable table, int largeur, int hauteur, boolean modeEdition, int indiceVue, int indiceModele, Paint paint)
	{
		if(indiceModele % 2 == 1 && table.couleurFond2 != 0)
		{
			paint.setColor(table.couleurFond2);
			canvas.drawRect(0, 0, largeur, hauteur, paint);
		}
	}

	/**
	 * Draws the vertical lines between the visible columns.
	 */
	static void drawForeground(Canvas canvas, WDTable table, int largeur, int hauteur)
	{
		final Paint separateur = table.separatorPaint;
		if(separateur == null)
			return;
		for(Iterator<ColumnBase> it = table.getColumnsInDisplayOrderIterator(); it.hasNext(); )
		{
			final ColumnBase colonne = it.next();
			if(colonne.isVisible())
			{
				final float x = colonne.getColumnX() + colonne.getWidth() - 1;
				canvas.drawLine(x, 0, x, hauteur, separateur);
			}
		}
	}
}
