package fr.pcsoft.wdjava.ui.image;

import android.view.Gravity;

/**
 * Helpers on the placement of drawables.
 */
public final class DrawableUtils
{
	private DrawableUtils()
	{
	}

	/**
	 * Position of an icon in the 3 x 3 grid of a control: row * 3 + column, rows top to bottom and columns
	 * left to right (0 top-left, 1 top, 3 left, 4 centre, 5 right, 7 bottom, 8 bottom-right).
	 * @param gravity the icon's alignment (an Android gravity)
	 * @param defaultVertical the vertical gravity used when <code>gravity</code> gives none
	 */
	public static byte toIconPosition(int gravity, int defaultVertical)
	{
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if(vertical == 0)
			vertical = defaultVertical & Gravity.VERTICAL_GRAVITY_MASK;
		final int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		final int row = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? 2 : 1;
		final int column = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? 2 : 1;
		return (byte) (row * 3 + column);
	}

	/**
	 * @return the path of an image as the code reads it back (property Image): the path given, without the
	 *         display options that follow a '?'; "" for no image
	 */
	public static String getCheminImage(String image)
	{
		if(image == null)
			return "";
		final int options = image.indexOf('?');
		return options >= 0 ? image.substring(0, options) : image;
	}
}
