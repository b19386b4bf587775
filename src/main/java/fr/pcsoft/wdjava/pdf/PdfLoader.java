package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.ArrayUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Chargeur de fichier PDF à partir d'une source {@link PdfSource}.
 * @see #load(PdfSource)
 * @see #loadAsync(PdfSource, PdfListener)
 */
public class PdfLoader {
	
	/**
	 * Chargement d'un fichier PDF via une source (contenu binaire, URL réseau, ressource ou fichier).
	 * @param pSource Source du fichier PDF à charger.
	 * @return Un document PDF exploitable.
	 * @throws PdfException Si le document PDF ne peut pas être chargé.
	 */
	public static PdfDocument load( PdfSource pSource ) throws PdfException {
		WDJNIException jniEx;
		try {
			if( !ArrayUtils.isEmptyBytes( pSource.bytes ) ){
				AssertionReporter.assertTrue( StringUtils.isEmpty( pSource.path ), messages[2] );
				return new PdfDocument( WDPDFium.openDocumentFromBuffer( pSource.bytes, pSource.password ) );
			}
			if( StringUtils.isEmpty( pSource.path ) ){
				throw new PdfException( messages[3] );
			}
			try {
				if( URLUtil.isNetworkUrl( pSource.path ) ){				
					return new PdfDocument( WDPDFium.openDocumentFromBuffer( StreamUtils.readBytes( new URL( pSource.path ).openStream() ), pSource.password ) );
				}

				final int resID = ResourceLoader.getResourceId( pSource.path );
				if( resID >= 0 ){
					return new PdfDocument( WDPDFium.openDocumentFromBuffer( StreamUtils.readBytes( ResourceLoader.openResource( resID ) ), pSource.password ) );				
				}
			} catch( final IOException e ){
				throw new PdfException( MessageFormatter.format( messages[1], pSource.path ) );
			}
			final File f = PathResolver.getFile( pSource.path );
			if( !f.exists() ) {
				throw new PdfException( MessageFormatter.format( messages[0], f.getPath() ) );
			}
			return new PdfDocument( WDPDFium.openDocumentFromPath( f.getPath(), pSource.password ) );
		} catch( final WDJNIException e ){
			jniEx = e;
		}
		throw new PdfException( jniEx );
	}
	
	/**
	 * Chargement asynchrone du fichier PDF passé en paramètre.
	 * Le chargement asynchrone s'effectue en tâche de fond (AsyncTask).
	 * @param pSource Source du fichier PDF à charger.
	 * @param pListener Ecouteur d'événements pour être prévenu de la fin du chargement du PDF.
	 * @return Retourne la tâche asynchrone en cours.
	 * @see #load(PdfSource)
	 */
	public static AsyncTask loadAsync( PdfSource pSource, PdfListener pListener ) {
		final PdfLoadTask task = new PdfLoadTask( pListener );
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new PdfSource[]{ pSource } );
		return task;
	}
	
	// Décodage des chaînes de la classe
	private static final String decode(char[] pIn) {
		for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
			pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 55 : c == 1 ? 27 : c == 2 ? 6 : c == 3 ? 100 : 93));
		}
		return new String(pIn).intern();
	}

	private static final char[] toKeyChars( String pIn ) {
		char[] chars = pIn.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x5d;
		}
		return chars;
	}

	private static final String[] messages = new String[] {
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
	};
}
