/*
 * Walks the hyperlinks of a PDF page through a native iterator handle and turns each one into a
 * PageLink. Every native call is made while holding WDPDFium.lock. hasNext destroys the handle as
 * soon as it returns false, so callers are expected to call hasNext before each next. A handle of
 * 0 marks the iterator as closed, and errors from native calls are logged rather than thrown.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Itérateur sur les liens hypertextes d'une page PDF.
 * <br>L'itérateur libère ses ressources natives une fois tous les liens parcourus.
 */
public final class LinkIterator implements Iterator<PageLink> {
	
	/**
	 * Constructeur.
	 * @param pHandler Pointeur vers l'itérateur de lien hypertexte de la page PDF
	 */
	public LinkIterator( long pHandler ) {
		handle = pHandler;
	}

	/**
	 * Ferme l'itérateur.
	 */
	public final void close(){
		try {
			// Zeroing the handle after the destroy call makes a second close do nothing, and lets
			// hasNext report false afterwards without touching the native side.
			if( handle != 0 ){
				synchronized( WDPDFium.lock ) {
					WDPDFium.jniLinkIteratorDestroy( handle );
					handle = 0;
				}
			}
		} catch( final Throwable e ) {
			AssertionReporter.logThrowable( e );
		}
	}
	
	@Override
	public final boolean hasNext(){
		boolean oBoolean = false;
		try {
			if( handle != 0 ){
				synchronized( WDPDFium.lock ) {
					oBoolean = WDPDFium.jniLinkIteratorHasNext( handle );
				}
			}
		} catch( final Throwable e ) {
			AssertionReporter.logThrowable( e );
		} finally {
			// The finally block also runs when the native call threw, so a failing iterator is
			// released just like an exhausted one.
			if( oBoolean == false ) {
				close();
			}
		}
		return oBoolean;
	}
	
	@Override
	public void remove() {
		// Non utilisé.
	}
	
	@Override
	public final PageLink next(){
		PageLink oPageLink = null;
		try {
			synchronized( WDPDFium.lock ) {
				WDGraphicObjects.RectF rect = new WDGraphicObjects.RectF();
				WDPDFium.jniLinkIteratorGetRect( handle, rect );
				// Types 0 and 1 both build a URL link, and type 2 builds a link to a page number
				// and a position in that page. Any other type leaves oPageLink null, which is then
				// returned.
				switch( WDPDFium.jniLinkIteratorGetType( handle ) ) {
					// Liens portant une URL
					case 0 :
						oPageLink = new PageLink( rect, WDPDFium.jniLinkIteratorGetURL( handle ) );
						break;
					case 1 :
						oPageLink = new PageLink( rect, WDPDFium.jniLinkIteratorGetURL( handle ) );
						break;
					// Lien vers une position dans une page du document
					case 2 : {
						WDGraphicObjects.PointF point = new WDGraphicObjects.PointF();
						WDPDFium.jniLinkIteratorGetPosition( handle, point );
						oPageLink = new PageLink( rect, WDPDFium.jniLinkIteratorGetNumPage( handle ), point );
					}
						break;
					default :
						AssertionReporter.fail( assertMessage );
						break;
				}
				// The cursor moves only after the current link's rectangle, type and target have
				// all been read.
				try {
					WDPDFium.jniLinkIteratorNext( handle );
				} catch( final WDJNIException wdjniEx ) {
					throw new NoSuchElementException();
				}				
			}
		} catch( final Throwable e ) {
			AssertionReporter.logThrowable( e );
		}
		return oPageLink;
	}

	// Décodage des chaînes de la classe
	private static final String decode( char[] pIn ) {
		for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
			pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 36 : c == 1 ? 83 : c == 2 ? 78 : c == 3 ? 90 : 107));
		}
		return new String(pIn).intern();
	}

	private static final char[] toKeyChars( String pIn ) {
		char[] chars = pIn.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	private long handle;
	
	private static final String assertMessage = decode(toKeyChars(""));
}
