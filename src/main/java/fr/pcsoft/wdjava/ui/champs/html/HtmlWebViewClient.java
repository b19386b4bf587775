package fr.pcsoft.wdjava.ui.champs.html;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the pages of an HTML control: a click on a link runs the control's link-click code, the end of a
 * page's loading its end-of-loading code; the page then loads in the control.
 */
class HtmlWebViewClient extends WebViewClient
{
	/** Event code of a click on a link. */
	static final int PCODE_CLIC_LIEN = 266;
	/** Event code of the end of a page's loading. */
	static final int PCODE_FIN_CHARGEMENT = 267;

	private final WDChampHTML champ;

	HtmlWebViewClient(WDChampHTML champHTML)
	{
		champ = champHTML;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if(!champ.isReleased())
			champ.appelPCode(PCODE_CLIC_LIEN);
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if(!champ.isReleased())
			champ.setPageProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if(!champ.isReleased())
		{
			champ.setPageProgress(100);
			champ.appelPCode(PCODE_FIN_CHARGEMENT);
		}
	}
}
