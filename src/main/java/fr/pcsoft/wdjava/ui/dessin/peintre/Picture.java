/*
 * Image abstraction that BitmapImage implements over an Android Bitmap; getBitmap returns Object,
 * so callers cast it to the platform type. Encoding methods take an extension naming the format
 * and report failure through false, null or WDException.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.color.ColorItem;

import java.io.OutputStream;

public interface Picture {

	/**
	 * Values for the extension argument of writeTo, saveToFile and toBytes.
	 */
	String				PNG_EXTENSION = "png";
	String				JPG_EXTENSION = "jpg";
	
	void recycle();

	int getHeight();

	int getWidth();

	boolean hasAlpha();

	void setBackground(ColorItem backColor);

	Object getBitmap();

	Picture crop(int x, int y, int width, int height);

	int getPixel(int x, int y) throws IllegalArgumentException;

	void applyFlip(boolean horizontal, boolean vertical);

	boolean applyValue(int value,double operation);

	boolean applyOperation(int fillColor, int operation, int tolerance);

	boolean paintOn(Picture pict, int paintTransp);

	boolean writeTo(OutputStream out, String extension, int quality);

	boolean saveToFile(String pathToFile, int quality, int backgroundColor, String extension) throws WDException;

	byte[] toBytes(int quality, int backgroundColor, String extension) throws WDException;

	Picture copy();

	Picture scale(int newWidth, int newHeight);
}
