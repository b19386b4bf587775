package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import java.io.IOException;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Chargement, dans un autre thread, de l'image d'une carte statique demandée depuis le thread principal ; le
 * thread principal attend l'image.
 */
class MapBitmapLoader extends BackgroundTask<Bitmap>
{
	final String strUrl;

	MapBitmapLoader(String url)
	{
		strUrl = url;
	}

	@Override
	protected void work()
	{
		new Thread(new UrlImageLoadTask(this)).start();
	}

	final void onBitmapLoaded(Bitmap bitmap) throws IOException
	{
		if (bitmap == null)
		{
			throw new IOException(strUrl);
		}
		postResult(bitmap);
	}

	final void onLoadError(IOException e)
	{
		fail(e);
	}
}
