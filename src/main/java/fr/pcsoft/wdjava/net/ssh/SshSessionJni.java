/*
 * Forwards SSH session operations to native code through WDJNIHelper. Each call passes module 10,
 * an operation number and the session's JNI identifier. The class is static and keeps no state of
 * its own, and native failures surface as WDJNIException. A null session fails with a
 * NullPointerException before any native call is made.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class SshSessionJni {
    public static WDObjet[] execute(WDSSHSession session, String command, byte[] script) throws WDJNIException {
        // A non-null script selects the buffer variant of operation 415, which sends the bytes
        // along with the command; otherwise only the command is passed.
        if (script != null)
            return WDJNIHelper.invokeObjectsWithBuffer(10, 415, session.getIdentifiantJNI(), command, script);
        return WDJNIHelper.invokeObjects(10, 415, session.getIdentifiantJNI(), command);
    }

    public static boolean isOpen(WDSSHSession session) throws WDJNIException {
        return WDJNIHelper.invokeBoolean(10, 417, session.getIdentifiantJNI());
    }

    public static byte[] read(WDSSHSession session, int maxBytesToRead, int timeout) throws WDJNIException {
        return WDJNIHelper.invokeBytes(10, 418, session.getIdentifiantJNI(), maxBytesToRead, timeout);
    }

    public static void close(WDSSHSession session) throws WDJNIException {
        WDJNIHelper.invokeVoid(10, 416, session.getIdentifiantJNI());
    }

    public static boolean write(WDSSHSession session, byte[] data) throws WDJNIException {
        return WDJNIHelper.invokeBooleanWithBuffer(10, 419, session.getIdentifiantJNI(), data);
    }
}
