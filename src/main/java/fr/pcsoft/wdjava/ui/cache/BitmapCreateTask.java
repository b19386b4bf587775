package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.MemorySafeTask;

class BitmapCreateTask extends MemorySafeTask<Bitmap> 
{
	
	final int 					nLargeur;
	final int 					nHauteur;
	final CachedRow				row;

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.utils.MemorySafeTask#call()
	 */
	@Override
	public Bitmap call() throws Exception
	{
		// ARGB_8888 takes 4 bytes per pixel, so a 200x100 bitmap needs 80,000 bytes.
		return Bitmap.createBitmap(nLargeur,nHauteur,Bitmap.Config.ARGB_8888);
	}
	
	
	/**
	 * Constructeur de la création de bitmap.
	 * @param row le {@link CachedRow} courant
	 * @param largeur la largeur
	 * @param hauteur la hauteur
	 */
	BitmapCreateTask(CachedRow row, int largeur, int hauteur)
	{
		this.row=row;
		this.nLargeur=largeur;
		this.nHauteur=hauteur;
	}
	
}
