/*
 * Walks the matches of a text query in a PdfDocument through a native search iterator from
 * WDPDFium. nextMatch and previousMatch step the current iterator. When there is none, or it is
 * exhausted, they start a new search from startIndex, capped at limit, with the stored flags.
 * close releases the native iterator and drops the document and query.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class SearchCursor {
    private PdfDocument document;
    private String query;
    private int flags;
    /**
     * Native search iterator; it is released before any replacement, and null means no search is
     * in progress.
     */
    private SearchIterator iterator = null;
    private int limit;
    private int startIndex;

    public final SearchHit nextMatch() {
        if (document.isClosed()) {
            return null;
        } else {
            // Once the iterator reports it is exhausted, the next call starts over from startIndex
            // instead of returning null.
            return iterator != null && !iterator.isExhausted() ? iterator.next() : restartSearch();
        }

    }

    public final SearchHit restartSearch() {
        SearchHit searchHit = null;

        if (iterator != null) {
            iterator.release();
            iterator = null;
        }

        // A closed document or an empty query yields null and leaves no iterator. A JNI failure is
        // logged and also yields null with iterator still null, so the next call tries again.
        if (!document.isClosed() && !StringUtils.isNullOrEmpty(query)) {
            try {
                iterator = WDPDFium.startSearch(document.getNativeHandle(), query, flags, startIndex, limit);
                searchHit = iterator.next();
            } catch (WDJNIException e) {
                AssertionReporter.logThrowable(e);
            }
        }

        return searchHit;
    }

    public final SearchHit previousMatch() {
        if (document.isClosed()) {
            return null;
        } else {
            // Same as nextMatch, moving backwards; when a new search is needed, it starts at
            // startIndex and takes its previous hit.
            return iterator != null && !iterator.isExhausted() ? iterator.previous() : restartSearchBack();
        }
    }

    public final SearchHit restartSearchBack() {
        SearchHit searchHit = null;

        if (iterator != null) {
            iterator.release();
            iterator = null;
        }

        if (!document.isClosed() && !StringUtils.isNullOrEmpty(query)) {
            try {
                iterator = WDPDFium.startSearch(document.getNativeHandle(), query, flags, startIndex, limit);
                searchHit = iterator.previous();
            } catch (WDJNIException e) {
                AssertionReporter.logThrowable(e);
            }
        }

        return searchHit;
    }

    /**
     * Releases the native iterator. Afterwards getDocument returns null.
     */
    public final void close() {
        document = null;
        query = null;
        if (iterator != null) {
            iterator.release();
            iterator = null;
        }
    }

    public final PdfDocument getDocument() {
        return document;
    }

    public SearchCursor(PdfDocument document, String query, int flags, int startIndex, int limit) {
        this.document = document;
        this.query = query;
        this.flags = flags;
        this.startIndex = startIndex;
        this.limit = limit;
    }

}
