package fr.pcsoft.wdjava.ui.html;

import java.util.Locale;

/**
 * Tells whether a text shown by the interface (title, label…) is HTML.
 */
public final class HtmlDetector
{
	private HtmlDetector()
	{
	}

	/**
	 * @return true if the text, blanks aside, starts with an &lt;html&gt; tag
	 */
	public static boolean isHtml(String texte)
	{
		return texte != null && texte.trim().toLowerCase(Locale.ROOT).startsWith("<html");
	}

	/**
	 * @return the plain text of an HTML text
	 */
	public static String toText(String html)
	{
		return html != null ? android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim() : "";
	}

	/**
	 * Splits a label that may be HTML into its plain text (to find it) and the text shown.
	 *
	 * @return {plain text, HTML text} for an HTML label, null for a plain one
	 */
	public static String[] split(String texte)
	{
		return isHtml(texte) ? new String[] { toText(texte), texte } : null;
	}

	/**
	 * Same as {@link #split(String)}: the plain text of an HTML label is at index 0.
	 */
	public static String[] detect(String texte)
	{
		return split(texte);
	}

	/** Prefix of a colour given by its red, green and blue components. */
	public static final char PREFIXE_RVB = '\u0004';

	/**
	 * @return the one-character code by which a text names the colour: {@link #PREFIXE_RVB} for a colour
	 *         given by its components, else the code of the named (system) colour
	 */
	public static char getChar(int couleurWL)
	{
		if(couleurWL >= 0 || fr.pcsoft.wdjava.ui.color.ColorValue.fromInt(couleurWL) == null)
			return PREFIXE_RVB;
		return (char) -couleurWL;
	}
}
