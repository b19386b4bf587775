/*
 * Carries a width and height pair whose public, mutable fields the final getters read back
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Taille (largeur, hauteur) en pixels.
 */
public class Dimension
{
	public int width;
	public int height;

	public Dimension(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}
}
