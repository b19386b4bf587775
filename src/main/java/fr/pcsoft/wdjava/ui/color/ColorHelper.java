package fr.pcsoft.wdjava.ui.color;

/**
 * Conversions between the WL colour code and Android colours.
 * <p>
 * A WL colour code is 0xTTBBGGRR: red in the low byte, then green and blue, and the
 * transparency (255 - alpha) in the high byte, so a plain RGB value is opaque. -1 is
 * "transparent"; the negative codes that {@link ColorValue#fromInt(int)} knows name
 * system colours. An Android colour is the usual 0xAARRGGBB int.
 */
public final class ColorHelper
{
	private ColorHelper()
	{
	}

	/// WL code -> Android ARGB ////////////////////////////////

	/**
	 * Converts a WL colour code to an Android ARGB colour.
	 */
	public static int toAndroidColor(int couleurWL)
	{
		ColorValue named = ColorValue.fromInt(couleurWL);
		if(named != null)
			return named.getArgb();

		final int red = couleurWL & 0xFF;
		final int green = (couleurWL >> 8) & 0xFF;
		final int blue = (couleurWL >> 16) & 0xFF;
		final int alpha = 255 - ((couleurWL >>> 24) & 0xFF);
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	public static int convertColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int convertirCouleur(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int toNativeColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int toColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int getColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int convert(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int toArgb(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int toJavaColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	public static int toAndroidBackgroundColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	/**
	 * @param couleurWL a WL colour code
	 * @param couleurValide the WL colour code to use when <code>couleurWL</code> names no colour (-1,
	 *        transparent)
	 * @return the WL colour code to use
	 */
	public static int getCouleur(int couleurWL, int couleurValide)
	{
		return couleurWL == -1 ? couleurValide : couleurWL;
	}

	/**
	 * @return true if the WL colour code is fully transparent
	 */
	public static boolean isTransparent(int couleurWL)
	{
		return getAlpha(toAndroidColor(couleurWL)) == 0;
	}

	/// WL code -> colour object ///////////////////////////////

	/**
	 * Converts a WL colour code to a colour object; a system colour keeps its named instance.
	 */
	public static ColorValue fromInt(int couleurWL)
	{
		ColorValue named = ColorValue.fromInt(couleurWL);
		return named != null ? named : new ColorValue(toAndroidColor(couleurWL));
	}

	public static ColorValue toColorValue(int couleurWL)
	{
		return fromInt(couleurWL);
	}

	public static ColorItem toColorItem(int couleurWL)
	{
		return fromInt(couleurWL);
	}

	public static ColorValue getColorOf(int couleurWL)
	{
		return fromInt(couleurWL);
	}

	public static ColorValue fromRgb(int couleurWL)
	{
		return fromInt(couleurWL);
	}

	/// Android ARGB -> colour object //////////////////////////

	public static ColorValue fromARGB(int argb)
	{
		return new ColorValue(argb);
	}

	public static ColorValue fromArgb(int argb)
	{
		return fromARGB(argb);
	}

	/// Android ARGB -> WL code ////////////////////////////////

	/**
	 * Converts an Android ARGB colour to a WL colour code (the inverse of {@link #toAndroidColor(int)}
	 * for every non-system colour).
	 */
	public static int toWLColor(int argb)
	{
		final int transparency = 255 - getAlpha(argb);
		if(transparency == 255)
			return -1;
		return (transparency << 24) | (getBlue(argb) << 16) | (getGreen(argb) << 8) | getRed(argb);
	}

	public static int toWDColor(int argb)
	{
		return toWLColor(argb);
	}

	public static int fromWLColor(int couleurWL)
	{
		return toAndroidColor(couleurWL);
	}

	/// Android ARGB components ////////////////////////////////

	public static int getAlpha(int argb)
	{
		return (argb >>> 24) & 0xFF;
	}

	public static int getRed(int argb)
	{
		return (argb >> 16) & 0xFF;
	}

	public static int getGreen(int argb)
	{
		return (argb >> 8) & 0xFF;
	}

	public static int getBlue(int argb)
	{
		return argb & 0xFF;
	}

	/**
	 * The colour shown on screen for an ARGB colour.
	 */
	public static int toDisplayColor(int argb)
	{
		return argb;
	}

	/**
	 * @return true if the colour is dark (perceived luminance under one half), so a text on it is better light
	 */
	public static boolean isDarkColor(int argb)
	{
		double luminance = (0.299 * getRed(argb) + 0.587 * getGreen(argb) + 0.114 * getBlue(argb)) / 255;
		return luminance < 0.5;
	}

	/**
	 * Mixes two ARGB colours, component by component.
	 * @param progress 0 gives <code>from</code>, 1 gives <code>to</code>
	 */
	public static int interpolate(int from, int to, float progress)
	{
		return (mix(getAlpha(from), getAlpha(to), progress) << 24)
				| (mix(getRed(from), getRed(to), progress) << 16)
				| (mix(getGreen(from), getGreen(to), progress) << 8)
				| mix(getBlue(from), getBlue(to), progress);
	}

	private static int mix(int a, int b, float progress)
	{
		return Math.round(a + (b - a) * progress) & 0xFF;
	}

	/**
	 * @return the colour of the list that <code>indice</code> picks (modulo the number of colours), converted
	 * from a WL colour code if <code>convertir</code>
	 */
	public static int pickColor(int[] couleurs, int indice, boolean convertir)
	{
		final int couleur = couleurs[Math.abs(indice) % couleurs.length];
		return convertir ? toAndroidColor(couleur) : couleur;
	}

	/**
	 * @return an opaque colour (Android ARGB) whose hue follows <code>graine + decalage</code>
	 */
	public static int generateColor(int graine, int decalage)
	{
		return android.graphics.Color.HSVToColor(new float[] {Math.abs(graine + decalage) % 360, 0.5f, 0.9f});
	}
}
