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
}
