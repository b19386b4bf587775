package fr.pcsoft.wdjava.ui.champs.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * A link of an HTML control that leads to a file to download: the file is handed to the application of the
 * system that downloads or opens it.
 */
class HtmlDownloadListener implements DownloadListener
{
	private final WDChampHTML champ;

	HtmlDownloadListener(WDChampHTML champHTML)
	{
		champ = champHTML;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		if(champ.isReleased())
			return;
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try
		{
			ActivityManager2.startActivity(intent, ActivityManager2.getCurrentContext());
		}
		catch(ActivityNotFoundException e)
		{
			// no application of the system takes the file: the link does nothing
		}
	}
}
