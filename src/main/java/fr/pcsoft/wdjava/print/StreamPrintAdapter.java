/*
 * Android print-framework adapter that copies a caller's byte stream, byte for byte, into the file
 * the print system supplies. The constructor makes sure the stream supports mark and marks its
 * start. onLayout reports a document with an unknown page count, each onWrite rewinds the stream
 * and copies all of it, and onFinish closes the stream.
 */
package fr.pcsoft.wdjava.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamPrintAdapter
	extends PrintDocumentAdapter
{
	final String documentName;

	final InputStream input;


	@Override
	public void onWrite( final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback )
	{
		InputStream in = input;
		OutputStream out = null;
		try
		{
			// Rewinding lets the framework call onWrite more than once. The Integer.MAX_VALUE mark
			// limit keeps the whole content available, so each reset returns to the first byte.
			in.reset();
			out = new FileOutputStream( destination.getFileDescriptor() );
			byte[] buf = new byte[PrintEngine.BUFFER_SIZE];
			int bytesRead;
			while( ( bytesRead = in.read( buf ) ) >= 0 )
			{
				// Cancellation is checked before each chunk is written, so no further chunk is
				// copied once the signal is seen.
				if( cancellationSignal.isCanceled() )
				{
					break;
				}
				out.write( buf, 0, bytesRead );
			}
			if( cancellationSignal.isCanceled() )
			{
				callback.onWriteCancelled();
			}
			else
			{
				// The requested page ranges are not used, and the whole stream is always reported
				// as written.
				callback.onWriteFinished( new PageRange[] { PageRange.ALL_PAGES } );
			}
		}
		catch( Exception e )
		{
			callback.onWriteFailed( e.getMessage() );
		}
		finally
		{
			// Only the output is closed here, so the input stays open for later writes until
			// onFinish.
			StreamUtils.closeQuietly( out );
		}
	}

	@Override
	public void onFinish()
	{
		StreamUtils.closeQuietly( input );
	}

	@Override
	public void onLayout( final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal, final LayoutResultCallback callback, final Bundle metadata )
	{
		if( cancellationSignal.isCanceled() )
		{
			callback.onLayoutCancelled();
			return;
		}

		// The false argument tells the framework that the layout did not change the content.
		callback.onLayoutFinished( new PrintDocumentInfo.Builder( documentName ).setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT ).setPageCount( PrintDocumentInfo.PAGE_COUNT_UNKNOWN ).build(), false );
	}


	StreamPrintAdapter( final String _documentName, final InputStream stream )
	{
		super();
		documentName = _documentName;
		input = stream.markSupported() ? stream : new BufferedInputStream( stream );
		input.mark( Integer.MAX_VALUE );
	}
}
