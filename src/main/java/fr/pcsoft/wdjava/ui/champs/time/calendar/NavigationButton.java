/*
 * Draws a square button with the calendar's next or previous icon or, without one, a filled
 * triangle pointing right or left. Pressing it starts the calendar's timed month change; releasing
 * or cancelling the touch stops it.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Button beside a calendar's month title that shows the next (or previous) month; held down, it goes on
 * changing the month.
 */
class NavigationButton extends View
{
	private final WDCalendrier calendrier;
	private final boolean suivant;
	private final Path fleche = new Path();

	NavigationButton(WDCalendrier calendrier, Context context, boolean suivant)
	{
		super(context);
		this.calendrier = calendrier;
		this.suivant = suivant;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int hauteur = MeasureSpec.getSize(heightMeasureSpec);
		// Width is set to the given height, so the button is always square.
		setMeasuredDimension(hauteur, hauteur);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable icone = suivant ? calendrier.nextIcon : calendrier.previousIcon;
		if(icone != null)
		{
			icone.setBounds(0, 0, getWidth(), getHeight());
			icone.draw(canvas);
			// An icon, when set, replaces the drawn arrow.
			return;
		}
		// The arrow colour is read from nextButtonStyle in either direction, and is gray when
		// there is no style or no value.
		ColorValue couleur = calendrier.nextButtonStyle != null ? (ColorValue) calendrier.nextButtonStyle.getProperty(2, true) : null;
		calendrier.paint.setColor(couleur != null ? couleur.getArgb() : ColorValue.GRAY_ARGB);
		int w = getWidth(), h = getHeight();
		fleche.reset();
		// For a 60 by 60 button, the next arrow joins (20,15), (40,30) and (20,45); the previous
		// arrow swaps the x values.
		fleche.moveTo(suivant ? w / 3f : 2 * w / 3f, h / 4f);
		fleche.lineTo(suivant ? 2 * w / 3f : w / 3f, h / 2f);
		fleche.lineTo(suivant ? w / 3f : 2 * w / 3f, 3 * h / 4f);
		fleche.close();
		canvas.drawPath(fleche, calendrier.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When inactive, no timer starts and the touch is not consumed.
		if(calendrier._getEtat() != Champ.ETAT_ACTIF)
			return false;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				calendrier.changerMoisParTimer(suivant);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel stops the timer too, so the month stops changing when the gesture is taken
			// away.
			case MotionEvent.ACTION_CANCEL:
				calendrier.stoppperTimerChangementMois();
				break;
		}
		return true;
	}
}
