/*
 * Maps the script SSH functions onto SSHManager for an existing WDSSHSession. Each public method
 * enters a context with ContextManager.FLAG_CHECK_DEBUG, converts its first argument with
 * toSshSession, calls SSHManager and releases the context in finally. A WDException from the call
 * goes to WDErreurManager.handleException. Methods that return a value then return a WDBooleen
 * built from exception.getResult(), so the WDObjet returned is either the success type (boolean,
 * tuple or buffer) or that boolean.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDTuple;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.ssh.SSHManager;
import fr.pcsoft.wdjava.net.ssh.WDSSHSession;

public class WDAPISSH {
    private static final String[] STRINGS = {
            decodeString(encodeChars(""))
            ,decodeString(encodeChars("")),decodeString(encodeChars(""))
            ,decodeString(encodeChars(""))
            ,decodeString(encodeChars("")),decodeString(encodeChars(""))
            ,decodeString(encodeChars("")),decodeString(encodeChars(""))
    };

    /**
     * Returns nothing, so a WDException is only reported through handleException.
     */
    public static void sshDeconnecteShell(WDObjet session) {
        WDContexte ctx = ContextManager.enterFunction(STRINGS[6], ContextManager.FLAG_CHECK_DEBUG);
        try {
            SSHManager.disconnectShell(toSshSession(session));
        } catch(WDException exception) {
            WDErreurManager.handleException((Throwable) exception);
        } finally {
            ctx.release();
        }
    }

    /**
     * Accepts only a value whose checkType yields a WDSSHSession. Null or any other type raises an
     * error that names parameter 1 and, if the value is present, its type name. If raiseError
     * returns, null is passed on to the SSHManager call.
     */
    private static WDSSHSession toSshSession(WDObjet value) {
        WDSSHSession session = null;
        if (value != null) {
            session = value.checkType(WDSSHSession.class);
        }
        if (session == null) {
            WDErreurManager.raiseError(new String[] {MessageFormatter.format(STRINGS[3], String.valueOf(1)), MessageFormatter.format(STRINGS[2], value!=null?value.getNomType():"", MessageFormatter.get(STRINGS[1], new String[0]))});
        }
        return session;
    }

    /**
     * Sends the binary content of data from getDonneeBinaire and wraps the boolean returned by
     * write.
     */
    public static WDObjet sshEcrit(WDObjet session, WDObjet data) {
        WDContexte ctx = ContextManager.enterFunction(STRINGS[4], ContextManager.FLAG_CHECK_DEBUG);
        try {
            return new WDBooleen(SSHManager.write(toSshSession(session), data.getDonneeBinaire()));
        } catch(WDException exception) {
            WDErreurManager.handleException((Throwable) exception);
            return new WDBooleen(exception.getResult());
        } finally {
            ctx.release();
        }
    }

    /**
     * Returns the tuple from executeCommand on success. A null input sends null instead of a
     * buffer, which the two-argument overload relies on.
     */
    public static WDObjet sshCommande(WDObjet session, String command, WDObjet input) {
        WDContexte ctx = ContextManager.enterFunction(STRINGS[5], ContextManager.FLAG_CHECK_DEBUG);
        try {
            return new WDTuple<>(SSHManager.executeCommand(toSshSession(session), command, input!=null?input.getDonneeBinaire():null));
        } catch(WDException exception) {
            WDErreurManager.handleException((Throwable) exception);
            return new WDBooleen(exception.getResult());
        } finally {
            ctx.release();
        }
    }

    public static WDObjet sshLit(WDObjet session) {
        // Defaults the timeout to 1000 and the size to 0.
        return sshLit(session, new WDEntier4(1000), 0);
    }

    public static WDObjet sshLit(WDObjet session, WDObjet timeout, int size) {
        WDContexte ctx = ContextManager.enterFunction(STRINGS[0], ContextManager.FLAG_CHECK_DEBUG);
        try {
            // getIntFromDuree reduces the timeout to an int number of milliseconds before the
            // read, and the bytes read are wrapped in a WDBuffer.
            return new WDBuffer(SSHManager.read(toSshSession(session), ValueConverter.getIntFromDuree(timeout, DateUnit.MILLISECOND), size));
        } catch(WDException exception) {
            WDErreurManager.handleException((Throwable) exception);
            return new WDBooleen(exception.getResult());
        } finally {
            ctx.release();
        }
    }

    public static WDObjet sshConnecteShell(WDObjet session) {
        WDContexte ctx = ContextManager.enterFunction(STRINGS[7], ContextManager.FLAG_CHECK_DEBUG);
        try {
            return new WDBooleen(SSHManager.connectShell(toSshSession(session)));
        } catch(WDException exception) {
            WDErreurManager.handleException((Throwable) exception);
            return new WDBooleen(exception.getResult());
        } finally {
            ctx.release();
        }
    }

    public static WDObjet sshCommande(WDObjet session, String command) {
        return sshCommande(session, command, (WDObjet)null);
    }

    public static WDObjet sshLit(WDObjet session, WDObjet timeout) {
        return sshLit(session, timeout, 0);
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decodeString(char[] chars) {
        // Five-key cycle indexed by i % 5. The array is overwritten in place, and the interned
        // String is returned.
        int len = chars.length;
        for(int i=0; len>i;i++){
            char c = chars[i];
            char key;
            switch(i%5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] encodeChars(String name) {
        char[] chars = name.toCharArray();
        // Only a one-character input is changed, by XOR with 106.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 106);
        }
        return chars;
    }
}
