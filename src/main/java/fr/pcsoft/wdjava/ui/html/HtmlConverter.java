package fr.pcsoft.wdjava.ui.html;

import android.text.Html;

/**
 * Turns an HTML text into the styled text the views show.
 */
public final class HtmlConverter
{
	private HtmlConverter()
	{
	}

	/**
	 * @return the styled text of <code>html</code>
	 */
	public static CharSequence fromHtml(String html)
	{
		return Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY);
	}
}
