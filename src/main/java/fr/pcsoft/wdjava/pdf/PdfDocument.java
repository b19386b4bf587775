/*
 * Wraps a native PDF document handle used with WDPDFium. The page count is read once, when the
 * document is built. close releases the native handle and sets it to 0. isClosed and isReleased
 * both test for that 0.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class PdfDocument {
  private static final String logTag = decode(toChars(""));

  private long nativeHandle;
  private int pageCount;

  public final void close() {
    // Only positive handles are closed. Because the handle is then set to 0, a second call does
    // nothing.
    if (nativeHandle>0) {
      try {
        WDPDFium.closeDocument(nativeHandle);
      } catch (final WDJNIException th) {
        // A failing native close is only logged. The handle is still zeroed below, so the document
        // counts as closed anyway.
        AssertionReporter.logWithCause(logTag,th);
      }
      nativeHandle=0;
    }
  }

   PdfDocument(final long fileHandle) throws WDJNIException {
    nativeHandle=fileHandle;
    // The count is cached here, and getPageCount keeps returning it even after close.
    pageCount=WDPDFium.getPageCount(nativeHandle);
  }

   public final long getNativeHandle() {
    return nativeHandle;
  }
  
  public final int getPageCount() {
    return pageCount; 
  }

  public final boolean isClosed() {
    return nativeHandle==0;
  }

  public final boolean isReleased() {
    return nativeHandle==0;
  }

  // Decodes an obfuscated string constant
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3a;
    }
    return chars;
  }

}
