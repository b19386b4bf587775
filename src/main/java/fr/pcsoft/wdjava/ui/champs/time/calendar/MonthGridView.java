/*
 * Draws one month page of a calendar as a grid of seven columns: a top row of abbreviated week-day
 * names, then six week rows of days read from the page's own CalendarModel. A released touch on a
 * day becomes a selection on the calendar. The calendar is read from the pager on each draw and
 * each touch, so both do nothing while it is null.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * A page of a calendar: the names of the week days, then the six weeks of its month; a touch on a day
 * selects it.
 */
class MonthGridView extends View
{
	/**
	 * One row of day names plus six week rows; getDayAt uses the same count to turn a y position
	 * into a week row.
	 */
	private static final int NB_LIGNES = 7;

	private final CalendarPager pager;
	private final CalendarModel model = new CalendarModel(null);

	MonthGridView(Context context, CalendarPager pager)
	{
		super(context);
		this.pager = pager;
	}

	CalendarModel getModel()
	{
		return model;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		final WDCalendrier calendrier = pager.calendrier;
		if(calendrier == null || model.getYear() < 0)
			return;
		// Integer division: a width of 700 gives cells 100 px wide, and any leftover pixels stay
		// blank at the right and bottom.
		final int largeur = getWidth() / 7, hauteur = getHeight() / NB_LIGNES;
		for(int col = 0; col < 7; col++)
		{
			// Rotates the day numbers so column 0 is the calendar's first week day; with
			// premierJourSemaine 2, column 0 gives (2-1+0)%7+1 = 2 and column 6 gives (1+6)%7+1 =
			// 1.
			int jour = (calendrier.premierJourSemaine - 1 + col) % 7 + 1;
			dessinerCase(canvas, calendrier, calendrier.styleLibJourSemaine, DateTimeFormatUtils.getAbbreviatedDayName(jour, false), col * largeur, 0, largeur, hauteur);
		}
		for(int ligne = 0; ligne < 6; ligne++)
		{
			for(int col = 0; col < 7; col++)
			{
				CalendarDate date = model.getDay(ligne, col);
				// Days of the neighbouring months are skipped unless afficherJoursHorsMois is set.
				if(date == null || (!calendrier.afficherJoursHorsMois && date.getMonth() != model.getMonth()))
					continue;
				// Week row ligne is drawn one cell lower because row 0 holds the day names.
				dessinerCase(canvas, calendrier, calendrier.getStyle(date, ligne), String.valueOf(date.getDay()), col * largeur, (ligne + 1) * hauteur, largeur, hauteur);
			}
		}
	}

	private static void dessinerCase(Canvas canvas, WDCalendrier calendrier, Style style, String texte, int x, int y, int largeur, int hauteur)
	{
		if(style == null)
			return;
		ColorValue fond = (ColorValue) style.getProperty(3, true);
		// The cell is filled only when the style gives this colour and it is not invisible; the
		// text is drawn either way.
		if(fond != null && !fond.isInvisible())
		{
			calendrier.paint.setColor(fond.getArgb());
			canvas.drawRect(x, y, x + largeur, y + hauteur, calendrier.paint);
		}
		calendrier.drawCenteredText(canvas, texte, style, x, y, largeur, hauteur);
	}

	/**
	 * @return the day under the point (in pixels), null for the row of the week days' names
	 */
	CalendarDate getDayAt(float x, float y)
	{
		if(getWidth() <= 0 || getHeight() <= 0)
			return null;
		int col = (int) (x * 7 / getWidth());
		// With a size of 700 by 700, the point (350, 150) gives column 3 and row 1-1 = 0, the
		// first week.
		int ligne = (int) (y * NB_LIGNES / getHeight()) - 1;
		return model.getDay(ligne, col);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final WDCalendrier calendrier = pager.calendrier;
		if(calendrier == null || calendrier._getEtat() != Champ.ETAT_ACTIF)
			return false;
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			CalendarDate date = getDayAt(event.getX(), event.getY());
			if(date != null)
				calendrier.onSelectJour(date, false, false, false);
		}
		// Every event is consumed while the calendar is active, so the view keeps getting the
		// gesture up to its ACTION_UP.
		return true;
	}
}
