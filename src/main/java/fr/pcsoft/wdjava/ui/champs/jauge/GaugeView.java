package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

/**
 * The view of a gauge: its frame, then the part of the progress that the gauge's value fills (from the left, or
 * from the bottom for a vertical gauge), in the progress colour or with the progress image. While the gauge
 * animates, the value shown is the animation's.
 */
class GaugeView extends View
{
	private WDJauge jauge;
	private Cadre cadre = null;
	private Drawable progressImage = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect rect = new Rect();

	GaugeView(WDJauge jauge, Context context)
	{
		super(context);
		this.jauge = jauge;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0, 120, 215));
	}

	final void appliquerCadre(Cadre cadre)
	{
		this.cadre = cadre;
		invalidate();
	}

	final void setProgressImage(Drawable image)
	{
		progressImage = image;
		invalidate();
	}

	final void setProgressColor(int couleur)
	{
		paint.setColor(couleur);
		invalidate();
	}

	/**
	 * @return the part (0 to 1) of the range that the shown value fills
	 */
	final float getFraction()
	{
		if(jauge == null)
			return 0f;
		final int min = jauge.getMinProgress();
		final int max = jauge.getMaxProgress();
		if(max == min)
			return 0f;
		final GaugeAnimator animator = jauge.animator;
		final int valeur = animator != null && animator.isRunning() ? animator.getCurrentValue() : jauge.getProgressValue();
		return Math.max(0f, Math.min(1f, (valeur - min) / (float) (max - min)));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(jauge == null)
			return;
		final int largeur = getWidth();
		final int hauteur = getHeight();
		if(cadre != null)
			cadre.drawInView(canvas, this);
		int gauche = 0, haut = 0, droite = largeur, bas = hauteur;
		if(cadre != null && cadre.getPaddingRect(rect))
		{
			gauche = rect.left;
			haut = rect.top;
			droite = largeur - rect.right;
			bas = hauteur - rect.bottom;
		}
		final float fraction = getFraction();
		if(jauge.isVertical())
			rect.set(gauche, bas - Math.round((bas - haut) * fraction), droite, bas);
		else
			rect.set(gauche, haut, gauche + Math.round((droite - gauche) * fraction), bas);
		if(rect.isEmpty())
			return;
		if(progressImage != null)
		{
			progressImage.setBounds(rect);
			progressImage.draw(canvas);
		}
		else
			canvas.drawRect(rect, paint);
	}

	final void release()
	{
		jauge = null;
		cadre = null;
		progressImage = null;
	}
}
