/*
 * Holds the rendered image of one PDF page together with its page number, rectangle, visibility
 * and rotation. The page fields are fixed at construction, and only the rotation can change later.
 * The bitmap is attached afterwards with setBitmap and released with recycle.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Image d'une page d'un document PDF.
 * L'image est une simple bitmap Android.
 */
public final class PageImage {
	
	public PageImage( int numPage, WDGraphicObjects.RectF rectangle, boolean pVisible, int pRotation ) {
		pageNumber = numPage;
		rect = rectangle;
		visible = pVisible;
		rotation = pRotation;
	}

	/**
	 * Bitmap.recycle frees the pixel memory at once. Clearing the reference afterwards makes
	 * hasBitmap return false and makes a second call do nothing.
	 */
	public final void recycle(){
		if( bitmap != null ) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public final void setBitmap( Bitmap pBitmap ) {
		AssertionReporter.assertNotNull( hasBitmap(), message );
		bitmap = pBitmap;
	}
	
	public final boolean hasBitmap(){
		return bitmap != null;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public final int getPageNumber() {
		return pageNumber;
	}
	
	public final int getRotation(){
		return rotation;
	}
	public final void setRotation( int pKey ){
		rotation = pKey;
	}
	
	public final WDGraphicObjects.RectF getRect() {
		return rect;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	// Décodage des chaînes de la classe
	private static final String decode( char[] pIn ) {
		// Each character is XORed in place with a key value chosen by its index modulo 5, so the
		// input array is overwritten. The result is interned.
		for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
			pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 1 : c == 1 ? 109 : c == 2 ? 19 : c == 3 ? 1 : 61));
		}
		return new String(pIn).intern();
	}

	private static final char[] toKeyChars( String pIn ) {
		char[] chars = pIn.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x3d;
		}
		return chars;
	}

	private boolean visible;
	private int pageNumber;
	private WDGraphicObjects.RectF rect;
	private Bitmap bitmap = null;
	private int rotation = 0;
	
	private static final String message = decode(toKeyChars(""));
}
