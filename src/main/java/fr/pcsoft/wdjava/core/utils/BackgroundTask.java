package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.thread.MainThread;

public abstract class BackgroundTask<T> {
    /**
     * Flag permettant d'afficher un message d'attente pendant l'exécution du traitement.
     */
    public static final int FLAG_WAIT_NETWORK = 1;

    /**
     * Flag permettant d'indiquer si l'exécution de la commande programmée déclenchera un timeout.
     */
    public static final int FLAG_TIMEOUT = 2;

    private static final String[] texts = {
    /* 0 */ decode(prepareChars("")),
    /* 1 */ decode(prepareChars("")) };

    private final boolean onMainThread = MainThread.isMainThread();

    private int messageId = -1;

    private boolean done = false;

    private Exception error = null;

    private T result = null;

    private Handler handler = null;

    private boolean started = false;

    private WDCallback callback = null;

    private int delayMillis = 0;

    private int flags = 0;

    private String message = "";

    public BackgroundTask() {
    }

    /**
     * Achève la tâche : en mode asynchrone, l'erreur éventuelle est signalée,
     * sinon la boucle d'attente est notifiée.
     */
    public void deliver() {
        if (isFinished()) {
            return;
        }
        if (started) {
            final Exception exception = error;
            if (exception != null) {
                WDErreurManager.handleException(exception);
            }
            markFinished();
        } else {
            markFinished();
            Message.obtain(handler != null ? handler : CoreUtils.getCurrentHandler(), messageId).sendToTarget();
        }
    }

    /**
     * Définition du callback sur l'achèvement du traitement asynchrone définit.
     * <p>
     * Le lancement de la tache est déclenché par l'exécution de cette méthode.
     * @param cb le callback à exécuter
     */
    public final void setCallback(WDCallback cb) {
        callback = cb;
        start();
    }

    /**
     * Retourne le callback défini sur cet objet.
     * @return le callback (si défini).
     */
    public final WDCallback getCallback() {
        AssertionReporter.assertTrue(started, texts[1]);
        return callback;
    }

    /**
     * Traitement exécuté par la tâche.
     */
    protected abstract void work();

    public void postResult(T pResult) {
        setResult(pResult);
        (handler != null ? handler : MainThread.getHandler()).post(new DelegateRunnable(this));
    }

    protected final void setResult(T pResult) {
        result = pResult;
    }

    /**
     * Définition du message à afficher. Ce message ne sera affiché que si :
     * - un flag le permet (FLAG_WAIT_NETWORK),
     * - le handler de la backgroundtask est le MainThread
     * @param pMessage
     */
    public final void setMessage(String pMessage) {
        message = pMessage;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isFinished() {
        return done;
    }

    protected void markFinished() {
        done = true;
    }

    public final void setDelay(int millis) {
        delayMillis = Math.max(0, millis);
    }

    public final T getResult() {
        return result;
    }

    protected Exception getException() {
        return error;
    }

    public void setException(Exception e) {
        this.error = e;
    }

    public boolean hasError() {
        return error != null;
    }

    public final boolean isStarted() {
        return started;
    }

    public final void fail(Exception exception) {
        setException(exception);
        (handler != null ? handler : MainThread.getHandler()).post(new DelegateRunnable(this));
    }

    /**
     * Lancement de la backgroundtask.
     */
    public final void execute2() throws Exception {
        setup();
        try {
            work();
            if (!done) {
                messageId = CoreUtils.newMessageId();
                boolean msgToBeDisplayed = (flags & FLAG_WAIT_NETWORK) == FLAG_WAIT_NETWORK && onMainThread && !fr.pcsoft.wdjava.ui.utils.ThreadUtils.isLegacyMode() && !WDApplicationManager.getInstance().isDesignMode();
                if (msgToBeDisplayed) {
                    if (StringUtils.isEmpty(message)) {
                        final String message = WDApplicationManager.getInstance().getDefaultWaitMessage();
                        this.message = message != null ? message : "";
                    }
                    // Affichage du message d'attente
                    ToastManager.getToastView().show(message);
                }
                if (!done) {
                    CoreUtils.waitForMessage(delayMillis, messageId, 3, null);
                }
                if (msgToBeDisplayed) {
                    ToastManager.getToastView().hide();
                }
            }
        } catch (Exception e) {
            setException(e);
        }
        try {
            if (error != null) {
                throw error;
            }
            if (!done && (flags & FLAG_TIMEOUT) == FLAG_TIMEOUT) {
                throw new WDCoreException(MessageFormatter.getMessage(texts[0], new String[0]), 100000);
            }
        } finally {
            if (!done) {
                markFinished();
            }
        }
    }

    /**
     * Utilitaire de configuration initiale de la BackgroundTask.
     */
    protected void setup() {
        if (!onMainThread) {
            handler = CoreUtils.getCurrentHandler();
        }
        if (started && delayMillis > 0) {
            (handler != null ? handler : MainThread.getHandler()).postDelayed(new TimeoutRunnable(this), delayMillis);
        }
    }

    public final void start() {
        started = true;
        setup();
        work();
    }

    /**
     * Génère une chaine à partir d'un tableau de caractères chiffrés.
     * 
     * @param source
     *            le tableau de caractères.
     * @return la chaine de caractères décodée.
     */
    private static String decode(char[] source) {
        final int textLength = source.length;
        for (int i = 0; textLength > i; i++) {
            final char letter = source[i];
            switch((i % 5)) {
                case 0:
                    source[i] = (char)(letter ^ 0x31);
                    break;
                case 1:
                    source[i] = (char)(letter ^ 0x1b);
                    break;
                case 2:
                    source[i] = (char)(letter ^ 0x29);
                    break;
                case 3:
                    source[i] = (char)(letter ^ 0x5f);
                    break;
                default:
                    source[i] = (char)(letter ^ 0x74);
                    break;
            }
        }
        return new String(source).intern();
    }

    private static char[] prepareChars(String source) {
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x74);
        }
        return chars;
    }
}
