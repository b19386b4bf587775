/*
 * Handler bound to a render thread's Looper. It processes MSG_RENDER messages, each carrying a
 * SliceRenderer. The slice is prepared and its PageImage is delivered to the main thread through
 * SliceCallback, or an error goes through ErrorNotifier. start() and stop() set the running flag,
 * and handleMessage checks that flag before rendering and again after it.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.thread.MainThread;

final class RenderHandler extends Handler {
    /**
     * Tag passed to the assertion in handleMessage.
     */
    private final static String TAG = decodeChars(toKeyChars(""));

    public final static int MSG_RENDER = 1;
    /**
     * Starts false, so messages are dropped until start() is called.
     */
    private boolean running = false;
    final PageRenderer pageRenderer;



    public final void stop() {
        running = false;
    }
    @Override
    public void handleMessage(Message message) {
        boolean finished = false;

        // Only MSG_RENDER is expected; any other code fails this assertion and is then ignored by
        // the check below.
        AssertionReporter.assertEqual(message.what, 1L, TAG);
        // Si on on n'a pas stoppé le thread en cours
        finished = isRunning();

        // The handler was stopped before this message was handled, so the slice is not rendered at
        // all.
        if (!finished) {
            return;
        }

        if (message.what == MSG_RENDER) {
            // La tache de rendu est dans le message

            PageImage fragment;

            SliceRenderer sliceRenderer = (SliceRenderer) message.obj;

            try {
                SliceRenderer.prepareSlice(sliceRenderer);
                fragment = SliceRenderer.getPageImage(sliceRenderer);
                finished = fragment.hasBitmap();
                if (finished) {
                    // Rendering can take time, and stop() may have been called meanwhile; a
                    // stopped handler must not hand a bitmap to the control.
                    finished = isRunning();
                    // Obligé de tester une 2e fois pour le gain d'optimisation
                    if (finished) {
                        // Avertir le contrôle qu'il y a un bitmap prêt
                        if (pageRenderer.callback != null) {
                            // The bitmap is handed over on the main thread; if no callback is set,
                            // nothing is posted.
                            MainThread.getHandler().post(new SliceCallback(this, fragment));
                        }
                    } else {
                        // L'utilisateur a forcer l'arrêt de la tache
                        // On libere la slice
                        SliceRenderer.getPageImage(sliceRenderer).recycle();
                    }
                }
            } catch (PdfException e) {
                if (pageRenderer.callback != null) {
                    // Render failures are reported on the main thread; the slice is not recycled
                    // here.
                    MainThread.getHandler().post(new ErrorNotifier(this, e));
                }
            }
        }
    }

    public RenderHandler(PageRenderer renderer, Looper looper) {
        super(looper);
        pageRenderer = renderer;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void start() {
        running = true;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned string.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;
        for (int index = 0; length > index; ++index) {
            int keyIndex = index % 5;
            char key;

            switch (keyIndex) {
                case 0:
                    key = '\\';
                    break;

                case 1:
                    key = ',';
                    break;

                case 2:
                    key = 'y';
                    break;

                case 3:
                    key = '\n';
                    break;

                default:
                    key = 'V';
                    break;
            }

            char encodedChar = encoded[index];
            encoded[index] = (char) (encodedChar ^ key);
        }

        return new String(encoded).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();

        // Single-character input gets an extra XOR with the last key character before decodeChars
        // runs.
        if (chars.length == 1) {
            chars[0] ^= 'V';
        }

        return chars;
    }
}
