/*
 * Adds web-service SQL connections to the SQL API it extends. sqlConnecteWS builds a WSConnection,
 * registers it with SQLConnectionManager and then connects it. The shorter overloads pass empty
 * strings for the omitted trailing parameters and delegate to the eight-argument version.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnectionManager;
import fr.pcsoft.wdjava.database.hf.sql.ws.WSConnection;

public class WDAPISQLWS extends WDAPISQL {
    /**
     * Built with this class's own decodeString, because WDAPISQL's version is private and not
     * inherited. It is the function name for the sqlConnecteWS context.
     */
    private static final String contextName = decodeString(encodeChars(""));

    /**
     * Returns the connection's id when connect(wsAddress) succeeds and 0 otherwise. The connection
     * is added to the manager before connecting, and this method does not remove it after a failed
     * connect.
     */
    public static final WDEntier4 sqlConnecteWS(String wsAddress, String source, String user, String password, String database, String databaseType, String provider, String options) {
        WDContexte ctx = ContextManager.enterFunction(contextName, ContextManager.FLAG_DEFAULT);
        try {
            WSConnection connection = new WSConnection(source, user, password, database, databaseType, provider, options);
            SQLConnectionManager.addConnection(connection);
            if (connection.connect(wsAddress)){
                return new WDEntier4(connection.getId());
            }else {
                return new WDEntier4(0);
            }
        } finally {
            ctx.release();
        }
    }

    public static final WDEntier4 sqlConnecteWS(String wsAddress, String source, String user, String password, String database) {
        return sqlConnecteWS(wsAddress, source, user, password, database, "", "", "");
    }

    public static final WDEntier4 sqlConnecteWS(String wsAddress, String source, String user, String password, String database, String databaseType) {
        return sqlConnecteWS(wsAddress, source, user, password, database, databaseType, "", "");
    }

    public static final WDEntier4 sqlConnecteWS(String wsAddress, String source, String user, String password, String database, String databaseType, String provider) {
        return sqlConnecteWS(wsAddress, source, user, password, database, databaseType, provider, "");
    }

    public static final WDEntier4 sqlConnecteWS(String wsAddress, String source, String user, String password) {
        return sqlConnecteWS(wsAddress, source, user, password, "", "", "", "");
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decodeString(char[] chars) {
        // Works like the other API classes but with its own five-key cycle. The passed array is
        // overwritten in place, and the interned result is returned.
        int len = chars.length;
        for (int i=0;len>i;i++){
            char c = chars[i];
            char key;
            switch(i%5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] encodeChars(String name) {
        // Only a one-character input is changed, by XOR with 119.
        char[] chars = name.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 119);
        }
        return chars;
    }
}
