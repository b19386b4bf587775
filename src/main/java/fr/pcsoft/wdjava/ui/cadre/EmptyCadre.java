/*
 * Frame with no border: drawShape is empty and hasPaint is false, so no stroke is set up and the
 * padding is zero, while PaintCadre still fills the background with the colour or gradient.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Classe représentant un cadre vide.
 */
public class EmptyCadre extends PaintCadre
{
	public EmptyCadre(int couleurFond)
	{
		super(couleurFond);
	}
	
	public EmptyCadre(IWDDegrade degrade)
	{
		super(degrade);
	}
	
	@Override
	public int getFillColor()
	{
		return 0;
	}
	
	@Override
	public int getMode()
	{
		return 0;
	}

	@Override
	public boolean hasPaint()
	{
		return false;
	}
	
	@Override
	public void drawShape(Canvas g,int x,int y,int width,int height)
	{
		// Ne fait rien
	}
	
	@Override
	public void setDashStyle(int style)
	{
		// Ne fait rien
	}
	
	@Override
	public int getLineStyle()
	{
		return 0;
	}
	
}
