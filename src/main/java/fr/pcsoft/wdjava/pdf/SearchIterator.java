package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Itérateur sur les résultats d'une recherche de texte dans un document PDF.
 * <br>L'itérateur est épuisé quand il n'y a plus de résultat dans le sens parcouru.
 */
public final class SearchIterator {

	private long handle;
	private boolean exhausted = false;

	/**
	 * @param handle Pointeur vers l'itérateur de recherche natif.
	 */
	public SearchIterator(long handle) {
		this.handle = handle;
	}

	/**
	 * @return <code>true</code> si le dernier déplacement n'a pas trouvé de résultat.
	 */
	public final boolean isExhausted() {
		return exhausted || handle == 0;
	}

	/**
	 * @return le résultat suivant, <code>null</code> s'il n'y en a plus.
	 */
	public final SearchHit next() {
		try {
			synchronized (WDPDFium.lock) {
				if (handle != 0 && WDPDFium.jniSearchIteratorHasNext(handle)) {
					WDPDFium.jniSearchIteratorNext(handle);
					return current();
				}
			}
		} catch (final Throwable e) {
			AssertionReporter.logThrowable(e);
		}
		exhausted = true;
		return null;
	}

	/**
	 * @return le résultat précédent, <code>null</code> s'il n'y en a plus.
	 */
	public final SearchHit previous() {
		try {
			synchronized (WDPDFium.lock) {
				if (handle != 0) {
					WDPDFium.jniSearchIteratorPrev(handle);
					if (WDPDFium.jniSearchIteratorGetPageIndex(handle) >= 0) {
						return current();
					}
				}
			}
		} catch (final Throwable e) {
			AssertionReporter.logThrowable(e);
		}
		exhausted = true;
		return null;
	}

	private SearchHit current() throws Exception {
		return new SearchHit(WDPDFium.jniSearchIteratorGetPageIndex(handle), WDPDFium.jniSearchIteratorGetFirstCharIndex(handle), WDPDFium.jniSearchIteratorGetCharCount(handle));
	}

	/**
	 * Libère l'itérateur natif.
	 */
	public final void close() {
		try {
			if (handle != 0) {
				synchronized (WDPDFium.lock) {
					WDPDFium.jniSearchIteratorDestroy(handle);
					handle = 0;
				}
			}
		} catch (final Throwable e) {
			AssertionReporter.logThrowable(e);
		}
	}

	/**
	 * Libère l'itérateur natif.
	 */
	public final void release() {
		close();
	}
}
