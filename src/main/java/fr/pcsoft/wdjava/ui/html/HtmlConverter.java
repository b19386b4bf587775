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

	/**
	 * Shows <code>texte</code> in the view: styled if it is HTML, as is otherwise. A null view is left alone.
	 */
	public static void setText(android.widget.TextView vue, String texte)
	{
		if(vue == null)
			return;
		if(texte != null && HtmlDetector.isHtml(texte))
			vue.setText(fromHtml(texte));
		else
			vue.setText(texte != null ? texte : "");
	}
}
