package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDObjetBase;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * Variable of type Couleur: a WL colour code (0xBBGGRR, with the WL's special codes) seen as a value.
 * A colour read from something (a pixel, a token…) writes itself back through {@link #setColorValue(int)} and
 * {@link #onColorChanged(int, int)} when it is assigned.
 */
public class WDCouleurWL extends WDObjetBase
{
	/** The WL colour code. */
	protected int colorValue = 0;

	public WDCouleurWL()
	{
	}

	public WDCouleurWL(int couleurWL)
	{
		colorValue = couleurWL;
	}

	/**
	 * @return the WL colour code
	 */
	public int getColor()
	{
		return colorValue;
	}

	/**
	 * Assigns a WL colour code and tells the owner of the colour.
	 */
	protected void setColorValue(int couleurWL)
	{
		colorValue = couleurWL;
		onColorChanged(couleurWL, ColorHelper.toAndroidColor(couleurWL));
	}

	/**
	 * Called when the colour is assigned.
	 * @param couleurWL the new WL colour code
	 * @param argb the same colour as an Android ARGB colour
	 */
	protected void onColorChanged(int couleurWL, int argb)
	{
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final WDCouleurWL couleur = valeur.checkType(WDCouleurWL.class);
		setColorValue(couleur != null ? couleur.colorValue : valeur.getInt());
	}

	@Override
	public void setValeur(int valeur)
	{
		setColorValue(valeur);
	}

	@Override
	public String getString()
	{
		return String.valueOf(colorValue);
	}

	@Override
	public int getInt()
	{
		return colorValue;
	}

	@Override
	public long getLong()
	{
		return colorValue;
	}

	@Override
	public double getDouble()
	{
		return colorValue;
	}

	@Override
	public void razVariable()
	{
		colorValue = 0;
	}

	@Override
	public void release()
	{
	}
}
