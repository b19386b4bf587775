/*
 * Loads a PDF from a PdfSource on a background thread with PdfLoader.load. It then reports the
 * outcome on the main thread: a loaded document goes to listener.onDocumentEvent, and the load
 * failure goes to listener.onPageEvent. The error field carries the failure from doInBackground to
 * onPostExecute, which AsyncTask runs in that order.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

final class PdfLoadTask extends AsyncTask<PdfSource,Void,PdfDocument> {

  private static final String errorMessage = decode(toChars(""));
  private PdfException error=null;
  private PdfListener listener;
  
  @Override
  protected void onPostExecute(PdfDocument document) {
    // A null document without a stored error trips this assertion. It still goes on to onPageEvent
    // with a null error.
    AssertionReporter.assertFalse(document == null && error == null,errorMessage);
    if (document != null && error == null) {
      listener.onDocumentEvent(document);
    } else {
      listener.onPageEvent(error);
    }
  }

  public PdfLoadTask(PdfListener listener) {
    this.listener=listener;
  }
  
  @Override
  protected PdfDocument doInBackground(PdfSource... params) {
    try {
      // Only the first source is loaded; any further arguments are ignored.
      return PdfLoader.load(params[0]);
    } catch (PdfException e) {
      error=e;
      return null;
    }
  }

  // Decodes an obfuscated string constant
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 109;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 105;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2a;
    }
    return chars;
  }

}
