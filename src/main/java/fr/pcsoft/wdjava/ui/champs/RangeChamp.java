package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

/**
 * Base of the controls that show an integer value within a range (gauge, slider): the range, the value kept in
 * it, the orientation, and the images of the background and of the progress.
 * <p>
 * The subclass creates its view in {@link #createView(Context)} (called at creation, with the current context) and
 * shows the value when {@link #onValueChanged(int, boolean)} is called; the value is set by the code
 * ({@link #setValue(int, boolean)}, the Valeur property) or by the user.
 */
public abstract class RangeChamp extends WDChampValue
{
	/** Lower bound of the range. */
	protected int minValue = 0;
	/** Upper bound of the range. */
	protected int maxValue = 100;
	/** Value of the control, within [minValue, maxValue]. */
	protected int currentValue = 0;
	/** The window the control belongs to, null before it is placed in one. */
	protected WindowControl fenetreMere = null;
	/** True if the range goes vertically. */
	protected boolean vertical = false;

	private int couleurJauge = -1;

	public RangeChamp()
	{
		this(null);
	}

	public RangeChamp(TableColumn colonne)
	{
		super(colonne);
		final Context contexte = ActivityManager2.getCurrentContext();
		if(contexte != null)
			creerVue(contexte);
	}

	private void creerVue(Context contexte)
	{
		final View vue = createView(contexte);
		if(vue != null)
		{
			vue.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					if(right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
						onBoundsChanged(right - left, bottom - top);
				}
			});
		}
	}

	/**
	 * Creates the control's main view.
	 */
	protected abstract View createView(Context context);

	/**
	 * Shows the background image (null for none).
	 */
	protected abstract void applyBackgroundImage(Drawable drawable);

	/**
	 * Shows the image of the progress (null for none).
	 */
	protected abstract void applyProgressImage(Drawable drawable);

	/**
	 * The view's size changed (pixels).
	 */
	protected void onBoundsChanged(int largeur, int hauteur)
	{
	}

	/**
	 * The value changed (the new one is {@link #currentValue}): runs the control's change code when the user moved it.
	 * @param value the value before the change
	 * @param fromUser true if the user moved the value
	 */
	protected void onValueChanged(int value, boolean fromUser)
	{
		if(fromUser && isInitialise())
		{
			onModifChamp();
			appelPCode(PCODE_MODIFICATION);
		}
	}

	@Override
	public void setFenetre(WindowControl fenetre)
	{
		super.setFenetre(fenetre);
		fenetreMere = getFenetreMere();
	}

	public int getMinValue()
	{
		return minValue;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	/**
	 * Changes the lower bound; the value is kept in the new range.
	 */
	public void setMinValue(int min)
	{
		minValue = min;
		if(currentValue < minValue)
			setValue(minValue, false);
		else
			repaintInUIThread();
	}

	/**
	 * Changes the upper bound; the value is kept in the new range.
	 */
	public void setMaxValue(int max)
	{
		maxValue = max;
		if(currentValue > maxValue)
			setValue(maxValue, false);
		else
			repaintInUIThread();
	}

	public int getValue()
	{
		return currentValue;
	}

	/**
	 * Sets the value, brought back into the range.
	 * @param fromUser true if the user moved the value
	 */
	public void setValue(int value, boolean fromUser)
	{
		final int min = Math.min(minValue, maxValue);
		final int max = Math.max(minValue, maxValue);
		value = Math.max(min, Math.min(max, value));
		if(value == currentValue)
			return;
		final int ancienne = currentValue;
		currentValue = value;
		onValueChanged(ancienne, fromUser);
	}

	public boolean isVertical()
	{
		return vertical;
	}

	/**
	 * @param vertical true if the range goes vertically
	 */
	public void setOrientation(boolean vertical)
	{
		this.vertical = vertical;
		repaintInUIThread();
	}

	/**
	 * Redraws the view, from any thread.
	 */
	public void repaintInUIThread()
	{
		final View v = getCompPrincipal();
		if(v == null)
			return;
		if(MainThread.isMainThread())
			v.invalidate();
		else
			v.postInvalidate();
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(currentValue);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet source = valeur != null ? valeur.getValeur() : null;
		setValue(source != null ? source.getInt() : minValue, false);
	}

	@Override
	public void setValeur(String valeur)
	{
		// the numeric prefix of the string, as the runtime reads a string as a number ("abc" gives 0)
		setValeur(new WDEntier4((int) WDObjet.toDouble(valeur)));
	}

	@Override
	public WDEntier4 getCouleur()
	{
		final WDObjet couleur = super.getCouleur();
		return couleur instanceof WDEntier4 ? (WDEntier4) couleur : new WDEntier4(couleur.getInt());
	}

	/**
	 * @return the colour of the progress (a WL code)
	 */
	public WDEntier4 getCouleurJauge()
	{
		return new WDEntier4(couleurJauge);
	}

	public void setCouleurJauge(int couleur)
	{
		couleurJauge = couleur;
		setCouleur(couleur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_COULEURJAUGE)
			return getCouleurJauge();
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if(propriete == EWDPropriete.PROP_COULEURJAUGE)
			setCouleurJauge(valeur.getInt());
		else
			super.setProp(propriete, valeur);
	}

	/**
	 * Sets the image of the progress (a file or a resource of the project; empty for none).
	 */
	public void setImage(String image, int posHorz, int posVert, int flags)
	{
		applyProgressImage(image == null || image.isEmpty() ? null : DrawableResolver.getDrawable(image));
	}

	/**
	 * Sets the background image (a file or a resource of the project; empty for none).
	 */
	public void setImageFond(String image, int posHorz, int posVert, int flags)
	{
		applyBackgroundImage(image == null || image.isEmpty() ? null : DrawableResolver.getDrawable(image));
	}

	@Override
	public void release()
	{
		super.release();
		fenetreMere = null;
	}
}
