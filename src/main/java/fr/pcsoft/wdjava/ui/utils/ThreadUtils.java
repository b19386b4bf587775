/*
 * Static helpers that run a Runnable inline or on the main thread, and answer thread and feature
 * queries.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.thread.MainThread;

import java.lang.reflect.InvocationTargetException;

public class ThreadUtils {
    public static void runDirect(Runnable r) throws InvocationTargetException, InterruptedException {
        r.run();
    }

    public static void postToMainThread(Runnable r) {
        MainThread.getHandler().post(r);
    }

    public static boolean isMainThread() {
        return MainThread.isMainThread();
    }

    /**
     * Both of these checks return a constant false, whatever the argument.
     */
    public static final boolean isAvailable(int ver) {
        return false;
    }

    public static final boolean isLegacyMode() {
        return false;
    }
}
