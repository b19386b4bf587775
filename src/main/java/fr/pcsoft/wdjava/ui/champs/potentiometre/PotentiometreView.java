/*
 * Draws a slider and turns touches and arrow keys into values on its owner WDPotentiometre. The
 * background image and inner frame are drawn first, then the track, then the filled part up to the
 * value, then the graduations, and the thumb last. Positions come from fraction() spread over the
 * view's length less a margin at each end, and valeurAuPoint reverses that mapping for touches.
 * The owner sets frames, colour and images through setters, each of which redraws the view. After
 * release, onDraw draws nothing and touches are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * The drawn view of a slider: the track, the part of it up to the value (in the slider's colour or with the
 * progress image), the graduations and their values if the options ask for them, and the thumb. A touch or a
 * drag moves the value to the touched point; the arrow keys move it by one step.
 */
class PotentiometreView extends View
{
	private WDPotentiometre owner;
	private Cadre cadre = null;
	private Cadre cadreInterne = null;
	private Drawable backgroundImage = null;
	private Drawable progressImage = null;
	private final Paint paintPiste = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintValeur = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintTexte = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect rect = new Rect();

	PotentiometreView(WDPotentiometre owner, Context context)
	{
		super(context);
		this.owner = owner;
		paintPiste.setColor(Color.LTGRAY);
		paintValeur.setColor(Color.rgb(0, 120, 215));
		paintTexte.setColor(Color.DKGRAY);
		paintTexte.setTextSize(DisplayUtils.TWENTY_DP / 2f);
		paintTexte.setTextAlign(Paint.Align.CENTER);
	}

	final void setCadre(Cadre cadre)
	{
		this.cadre = cadre;
		invalidate();
	}

	final void setCadreInterne(Cadre cadre)
	{
		cadreInterne = cadre;
		invalidate();
	}

	/**
	 * @param couleur colour of the part up to the value (an Android colour)
	 */
	final void setCouleur(int couleur)
	{
		paintValeur.setColor(couleur);
		invalidate();
	}

	final void setBackgroundImage(Drawable image)
	{
		backgroundImage = image;
		invalidate();
	}

	final void setProgressImage(Drawable image)
	{
		progressImage = image;
		invalidate();
	}

	private int getMarge()
	{
		// Drawing and touch mapping use the same margin, so a touched point and the drawn value
		// line up.
		return WDPotentiometre.STYLE_BORDER + WDPotentiometre.STYLE_FILLED;
	}

	/**
	 * @return the value at the point (pixels) along the track
	 */
	private int valeurAuPoint(float x, float y)
	{
		final int min = owner.getMinValue();
		final int max = owner.getMaxValue();
		final int marge = getMarge();
		// A track of zero or negative length, as in a view not yet laid out, keeps the current
		// value.
		final float longueur = (owner.isVertical() ? getHeight() : getWidth()) - 2 * marge;
		if(longueur <= 0)
			return owner.getValue();
		// The vertical track is measured from the bottom, where min lies. For example, width 200
		// and margin 20 give a length of 160; x = 100 gives (100 − 20) / 160 = 0.5, which is 5 for
		// a range of 0 to 10.
		float fraction = owner.isVertical() ? (getHeight() - marge - y) / longueur : (x - marge) / longueur;
		fraction = Math.max(0f, Math.min(1f, fraction));
		// Rounds to the nearest whole value, with no snapping to the step.
		return min + Math.round(fraction * (max - min));
	}

	private float fraction()
	{
		final int min = owner.getMinValue();
		final int max = owner.getMaxValue();
		// Equal bounds give 0 rather than dividing by zero, and a value outside the range is
		// clamped to 0 or 1.
		return max == min ? 0f : Math.max(0f, Math.min(1f, (owner.getValue() - min) / (float) (max - min)));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(owner == null)
			return;
		final int largeur = getWidth();
		final int hauteur = getHeight();
		if(backgroundImage != null)
		{
			backgroundImage.setBounds(0, 0, largeur, hauteur);
			backgroundImage.draw(canvas);
		}
		if(cadreInterne != null)
			cadreInterne.drawInView(canvas, this);
		final boolean vertical = owner.isVertical();
		final int marge = getMarge();
		// Half the track's thickness: the track spans the centre line plus or minus this amount.
		final int epaisseur = WDPotentiometre.STYLE_DEFAULT;
		final float fraction = fraction();
		final int centre = (vertical ? largeur : hauteur) / 2;
		if(vertical)
			rect.set(centre - epaisseur, marge, centre + epaisseur, hauteur - marge);
		else
			rect.set(marge, centre - epaisseur, largeur - marge, centre + epaisseur);
		// A frame, when set, replaces the grey track paint.
		if(cadre != null)
			cadre.drawInRect(canvas, rect);
		else
			canvas.drawRect(rect, paintPiste);
		final int position;
		if(vertical)
		{
			// Vertical fill rises from the bottom: height 220, margin 20 and fraction 0.25 give
			// 220 − 20 − 50 = 150.
			position = hauteur - marge - Math.round((hauteur - 2 * marge) * fraction);
			rect.set(centre - epaisseur, position, centre + epaisseur, hauteur - marge);
		}
		else
		{
			position = marge + Math.round((largeur - 2 * marge) * fraction);
			rect.set(marge, centre - epaisseur, position, centre + epaisseur);
		}
		if(progressImage != null)
		{
			progressImage.setBounds(rect);
			progressImage.draw(canvas);
		}
		else
			canvas.drawRect(rect, paintValeur);
		// Graduations come after the filled part so they show over it, and the thumb is drawn last
		// so it stays on top.
		dessinerGraduations(canvas, vertical, marge, centre);
		if(vertical)
			canvas.drawCircle(centre, position, WDPotentiometre.STYLE_BORDER, paintValeur);
		else
			canvas.drawCircle(position, centre, WDPotentiometre.STYLE_BORDER, paintValeur);
	}

	private void dessinerGraduations(Canvas canvas, boolean vertical, int marge, int centre)
	{
		final int options = owner.getOptions();
		final int min = owner.getMinValue();
		final int max = owner.getMaxValue();
		// Ticks need option bit 2, a positive step and a non-empty range; their values also need
		// bit 4.
		if((options & 2) == 0 || owner.stepSize <= 0 || max <= min)
			return;
		final int longueur = (vertical ? getHeight() : getWidth()) - 2 * marge;
		// Ticks start at min and go by step, so max gets a tick only when the range is a multiple
		// of the step: 0 to 10 by 3 gives 0, 3, 6 and 9.
		for(int v = min; v <= max; v += owner.stepSize)
		{
			final float position = marge + longueur * (v - min) / (float) (max - min);
			// Ticks sit beside the track, pushed out past the thumb.
			final int decalage = WDPotentiometre.STYLE_BORDER + WDPotentiometre.STYLE_THUMB;
			if(vertical)
			{
				// Flipped so that min is at the bottom, matching the fill.
				final float y = getHeight() - position;
				canvas.drawLine(centre + decalage, y, centre + decalage + WDPotentiometre.STYLE_FILLED, y, paintTexte);
				if((options & 4) != 0)
					canvas.drawText(String.valueOf(v), centre + decalage + 2 * WDPotentiometre.STYLE_FILLED + paintTexte.getTextSize(), y, paintTexte);
			}
			else
			{
				canvas.drawLine(position, centre + decalage, position, centre + decalage + WDPotentiometre.STYLE_FILLED, paintTexte);
				if((options & 4) != 0)
					canvas.drawText(String.valueOf(v), position, centre + decalage + WDPotentiometre.STYLE_FILLED + paintTexte.getTextSize(), paintTexte);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When the slider is not active or the view is disabled, the touch is not consumed.
		if(owner == null || owner._getEtat() != Champ.ETAT_ACTIF || !isEnabled())
			return false;
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking over the drag; the case then falls through
				// to set the value like a move or a lift.
				if(getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				owner.setValue(valeurAuPoint(event.getX(), event.getY()), true);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(owner != null && owner._getEtat() == Champ.ETAT_ACTIF)
		{
			// The step is at least 1, so the keys still move the value when stepSize is 0.
			final int pas = Math.max(1, owner.stepSize);
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
					owner.setValue(owner.getValue() + pas, true);
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					owner.setValue(owner.getValue() - pas, true);
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void release()
	{
		// With the owner gone, onDraw returns early and touch and key input are no longer handled.
		owner = null;
		cadre = null;
		cadreInterne = null;
		backgroundImage = null;
		progressImage = null;
	}
}
