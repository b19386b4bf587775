/*
 * Loads a bitmap from the loader's strUrl with the default decoding options and passes it to
 * onBitmapLoaded. If loading throws an IOException, it passes that to onLoadError instead; other
 * exceptions are not caught here.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import java.io.IOException;

import fr.pcsoft.wdjava.ui.image.DrawableResolver;

class UrlImageLoadTask implements Runnable 
{
	final MapBitmapLoader m_loader;
	
	UrlImageLoadTask( MapBitmapLoader loader )
	{
		m_loader = loader;
	}

	@Override
	public void run()
	{
		try
		{
			Bitmap bitmap = DrawableResolver.loadBitmap( m_loader.strUrl , DrawableResolver.getDefaultOptions() );
			m_loader.onBitmapLoaded( bitmap );
		}
		catch( IOException e )
		{
			m_loader.onLoadError( e );
		}
	}

}
