/*
 * Iterator over text rectangles backed by a native handle from WDPDFium. Every native call holds
 * WDPDFium.lock. hasNext frees the native handle as soon as it returns false or fails, and destroy
 * can also be called early. next reads the current rectangle into a new RectF and then advances
 * the native cursor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class TextRectIterator implements Iterator<WDGraphicObjects.RectF> {
    /**
     * Native iterator handle; 0 once destroyed.
     */
    private long nativeHandle;

    /**
     * Removal is not supported and does nothing.
     */
    @Override
    public void remove() {
    }

    @Override
    public boolean hasNext() {
        boolean hasNext = false;

        if (nativeHandle != 0) {
            try {
                synchronized (WDPDFium.lock) {
                    hasNext = WDPDFium.jniTextRectIteratorHasNext(nativeHandle);
                }
            } catch (Throwable e) {
                AssertionReporter.logThrowable(e);
            } finally {
                // Iterateur epuise : liberer la ressource native
                if (!hasNext) {
                    // Runs after a false result or an exception, so the native iterator is freed
                    // without the caller calling destroy, and later hasNext calls return false.
                    destroy();
                }
            }
        }

        return hasNext;

    }

    @Override
    public WDGraphicObjects.RectF next() {
        // A new RectF is returned even when the native read fails; the failure is only logged.
        WDGraphicObjects.RectF rectF = new WDGraphicObjects.RectF();
        try {
            synchronized (WDPDFium.lock) {
                WDPDFium.jniTextRectIteratorGetValue(nativeHandle, rectF);
                try {
                    WDPDFium.jniTextRectIteratorNext(nativeHandle);
                } catch (WDJNIException wdJNIException) {
                    // The outer handler catches this exception, so it is logged and the rectangle
                    // read before the failed advance is still returned.
                    throw new NoSuchElementException();
                }
            }

        } catch (Throwable e) {
            AssertionReporter.logThrowable(e);
        }

        return rectF;
    }

    public final void destroy() {
        // The zero check makes repeated calls harmless; the handle is set to 0 only after the
        // native destroy succeeds.
        if (nativeHandle != 0) {
            try {
                synchronized (WDPDFium.lock) {
                    WDPDFium.jniTextRectIteratorDestroy(nativeHandle);
                    nativeHandle = 0;
                }
            } catch (Throwable e) {
                AssertionReporter.logThrowable(e);
            }
        }
    }

    public TextRectIterator(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

}
