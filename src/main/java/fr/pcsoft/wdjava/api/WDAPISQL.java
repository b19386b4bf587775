/*
 * Exposes the script-level SQL functions as static methods that delegate to SQLConnectionManager
 * and to the SQLConnection and SQLQuery objects it returns. Every method that enters a context
 * calls ContextManager.enterFunction with a name taken from STRINGS and releases that context in a
 * finally block, so it is freed even when the delegate throws. A query is run by sqlExec or
 * sqlExecWDR under a name. Later calls pass that name to getQuery to move its cursor, read or
 * write columns, bind variables or close it. Connection-level calls act either on the current
 * connection or on one looked up by id.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnection;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnectionManager;
import fr.pcsoft.wdjava.database.hf.sql.SQLQuery;

public class WDAPISQL {
    /**
     * Passed as the flag to every enterFunction call in this class. sqlAvance also reuses it as
     * its result when the cursor does not move.
     */
    private static final int defaultFlag = 1;

    /**
     * Function names for enterFunction, built once at class load by passing each literal through
     * encodeChars and then decodeString. Methods pick an entry by index, and some indexes are
     * shared: 9 by both sqlInfoGene overloads, 12 by sqlExec and sqlExecWDR, and 16 by the
     * sqlColonne overloads.
     */
    private static final String[] STRINGS = {decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
                                      ,decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars(""))
                                      ,decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars(""))
                                      ,decodeString(encodeChars("")), decodeString(encodeChars("")),decodeString(encodeChars("")),decodeString(encodeChars(""))
                                      };

    /**
     * These fields are public static, so a single instance of each is shared across the process,
     * and any caller can replace or mutate it.
     */
    public static WDChaine Base = new WDChaine("");
    public static WDEntier4 Connexion = new WDEntier4(0);
    public static WDChaine Erreur = new WDChaine(decodeString(encodeChars("")));

    public static WDChaine MesErreur = new WDChaine("");

    public static WDBooleen EnDehors = new WDBooleen(false);

    public static WDEntier4 EnCours = new WDEntier4(0);

    public static WDEntier4 NbCol = new WDEntier4(0);

    public static WDEntier4 NbLig = new WDEntier4(0);

    public static WDBooleen RecupEnCours = new WDBooleen(false);

    public static WDEntier4 Requete = new WDEntier4(0);

    public static WDTableauSimple TitreCol = new WDTableauSimple(1, new int[] {1}, 0, WDChaine.getElementType());

    /**
     * Wraps the boolean returned by SQLConnectionManager.changeConnection in a WDBooleen. The
     * context is released in finally even if changeConnection throws.
     */
    public static WDBooleen sqlChangeConnexion(int connection) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[0], defaultFlag);
        try {
            return new WDBooleen(SQLConnectionManager.changeConnection(connection));
        } finally {
            contexte.release();
        }
    }

    public static void sqlDeconnecte() {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[18], defaultFlag);
        try {
            SQLConnectionManager.disconnect();
        } finally {
            contexte.release();
        }
    }

    /**
     * The column index goes through ValueConverter.decrementPositive before getColumnValue. A null
     * value becomes a new WDChaine, so a normal return never yields null. sqlLitMemoTexte,
     * sqlLitCol and sqlLitMemo repeat this body and differ only in the context name.
     */
    public static WDObjet sqlCol(String queryName, int column) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[5], defaultFlag);
        try {
            // getQuery gets true here, while sqlReqExiste passes false and tests the result for
            // null. This method dereferences the result directly.
            WDObjet value = SQLConnectionManager.getQuery(queryName, true).getColumnValue(ValueConverter.decrementPositive(column));
            if (value == null) {
                value = new WDChaine();
            }
            return value;
        } finally {
            contexte.release();
        }
    }

    public static void sqlSuivant(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[4], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).next();
        } finally {
            contexte.release();
        }
    }

    public static WDObjet sqlLitMemoTexte(String queryName, int column) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[17], defaultFlag);
        try {
            WDObjet value = SQLConnectionManager.getQuery(queryName, true).getColumnValue(ValueConverter.decrementPositive(column));
            if (value == null) {
                value = new WDChaine();
            }
            return value;
        } finally {
            contexte.release();
        }
    }

    public static void sqlPrecedent(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[7], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).previous();
        } finally {
            contexte.release();
        }
    }

    /**
     * Writes value through setColumnValue after the same decrementPositive conversion the column
     * reads use, so reads and writes index columns the same way.
     */
    public static void sqlModifie(String queryName, int column, String value) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[2], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).setColumnValue(ValueConverter.decrementPositive(column), value);
        } finally {
            contexte.release();
        }
    }

    /**
     * Dispatches on the type of source. An integer is taken as a connection id and routed to the
     * three-argument overload, with option read as the table name and details off. Anything else
     * is a query name, and option is read as the boolean for getColumnNames. For example, source 3
     * with option "T" becomes sqlColonne(3, "T", false). The integer branch enters no context here
     * because that overload enters its own.
     */
    public static WDChaine sqlColonne(WDObjet source, WDObjet option) {
        WDChaine result;
        if (source.checkType(WDTypeEntier.class) != null) {
            result = sqlColonne(source.getInt(), option.getString(), false);
        } else {
            WDContexte contexte = ContextManager.enterFunction(STRINGS[16], defaultFlag);
            try {
                SQLQuery query = SQLConnectionManager.getQuery(source.getString(), true);
                // A null query gives an empty string instead of an error.
                if (query != null) {
                    result = new WDChaine(query.getColumnNames(option.getBoolean()));
                } else {
                    result = new WDChaine("");
                }
            } finally {
                contexte.release();
            }
        }
        return result;
    }

    /**
     * Hands the variables array to bind. The one-argument overload passes null for it.
     */
    public static void sqlAssocie(String queryName, WDObjet[] variables) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[8], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).bind(variables);
        } finally {
            contexte.release();
        }
    }

    public static void sqlPremier(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[14], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).first();
        } finally {
            contexte.release();
        }
    }

    /**
     * The row goes through the same decrementPositive conversion as the column indexes before
     * moveTo.
     */
    public static void sqlPositionne(String queryName, int row) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[11], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).moveTo(ValueConverter.decrementPositive(row));
        } finally {
            contexte.release();
        }
    }

    /**
     * Runs sqlText through executeQuery on the connection from getCurrentConnection(true),
     * together with queryName, which is the key the other methods pass to getQuery.
     */
    public static WDBooleen sqlExec(String sqlText, String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[12], defaultFlag);
        try {
            return new WDBooleen(SQLConnectionManager.executeQuery(SQLConnectionManager.getCurrentConnection(true), queryName, sqlText));
        } finally {
            contexte.release();
        }
    }

    /**
     * With a query name this loads that query's info. The no-argument overload instead loads
     * general info on the current connection, under the same context name.
     */
    public static void sqlInfoGene(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[9], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).loadInfo();
        } finally {
            contexte.release();
        }
    }

    /**
     * Both flags go straight to listTables. The shorter overloads default to tables on and views
     * off.
     */
    public static WDChaine sqlListeTable(boolean includeTables, boolean includeViews) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[15], defaultFlag);
        try {
            return new WDChaine(SQLConnectionManager.getCurrentConnection(true).listTables(includeTables, includeViews));
        } finally {
            contexte.release();
        }
    }

    public static WDChaine sqlFormatColonne() {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[13], defaultFlag);
        try {
            return new WDChaine(SQLConnectionManager.getCurrentConnection(true).getColumnFormat());
        } finally {
            contexte.release();
        }
    }

    public static void sqlInfoGene() {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[9], defaultFlag);
        try {
            SQLConnectionManager.getCurrentConnection(true).loadGeneralInfo();
        } finally {
            contexte.release();
        }
    }

    /**
     * Looks the connection up by id. An unknown id, which comes back as null, gives an empty
     * string instead of an error.
     */
    public static WDChaine sqlColonne(int connectionId, String table, boolean withDetails) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[16], defaultFlag);
        try {
            SQLConnection connection = SQLConnectionManager.getConnection(connectionId);
            WDChaine result;
            if (connection != null) {
                result = new WDChaine(connection.getColumns(table, withDetails));
            } else {
                result = new WDChaine("");
            }
            return result;
        } finally {
            contexte.release();
        }
    }

    /**
     * Uses the same context name as sqlExec. parameters may be null, which is what the
     * one-argument overload passes.
     */
    public static WDBooleen sqlExecWDR(String queryName, WDObjet[] parameters) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[12], defaultFlag);
        try {
            return new WDBooleen(SQLConnectionManager.executeWDRQuery(SQLConnectionManager.getCurrentConnection(true), queryName, parameters));
        } finally {
            contexte.release();
        }
    }

    public static void sqlDernier(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[3], defaultFlag);
        try {
            SQLConnectionManager.getQuery(queryName, true).last();
        } finally {
            contexte.release();
        }
    }

    public static WDObjet sqlLitCol(String queryName, int column) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[1], defaultFlag);
        try {
            WDObjet value = SQLConnectionManager.getQuery(queryName, true).getColumnValue(ValueConverter.decrementPositive(column));
            if (value == null) {
                value = new WDChaine();
            }
            return value;
        } finally {
            contexte.release();
        }
    }

    public static WDObjet sqlLitMemo(String queryName, int column) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[10], defaultFlag);
        try {
            WDObjet value = SQLConnectionManager.getQuery(queryName, true).getColumnValue(ValueConverter.decrementPositive(column));
            if (value == null) {
                value = new WDChaine();
            }
            return value;
        } finally {
            contexte.release();
        }
    }

    public static void sqlAssocie(String queryName) {
        sqlAssocie(queryName, (WDObjet[]) null);
    }

    /**
     * Turns the boolean from advance into a status code: true gives 0 and false gives defaultFlag.
     * So a call that moves the cursor returns 0, and one that cannot move it returns 1.
     */
    public static WDEntier4 sqlAvance(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[6], defaultFlag);
        try {
            boolean advanced = SQLConnectionManager.getQuery(queryName, true).advance();
            int result = defaultFlag;
            if (advanced) {
                result = 0;
            }
            return new WDEntier4(result);
        } finally {
            contexte.release();
        }
    }

    /**
     * Wrapping the name in a WDChaine sends the dispatcher down its non-integer branch, with
     * details set to false.
     */
    public static WDChaine sqlColonne(String queryName) {
        return sqlColonne(new WDChaine(queryName), new WDBooleen(false));
    }

    public static void sqlFerme(String queryName) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[2], defaultFlag);
        try {
            SQLConnectionManager.closeQuery(queryName);
        } finally {
            contexte.release();
        }
    }

    /**
     * Enters no context, unlike most methods here. Passing false to getQuery and testing for null
     * turns the lookup into an existence check.
     */
    public static WDBooleen sqlReqExiste(String queryName) {
        return new WDBooleen(SQLConnectionManager.getQuery(queryName, false) != null);
    }

    public static WDChaine sqlListeTable(boolean includeTables) {
        return sqlListeTable(includeTables, false);
    }

    public static void sqlPremier(int connection, String queryName) {
        sqlPremier(queryName);
    }

    public static WDChaine sqlListeTable() {
        return sqlListeTable(true, false);
    }

    public static WDBooleen sqlExecWDR(String queryName) {
        return sqlExecWDR(queryName, (WDObjet[]) null);
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decodeString(char[] chars) {
        // The key cycles every five positions by i % 5. Each char is replaced in the given array,
        // so that array is consumed. intern returns the pooled instance, so equal names share one
        // String.
        int length = chars.length;
        int i=0;
        while (length>i){
            char current = chars[i];
            char key;
            switch(i%5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char)(current ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private static char[] encodeChars(String name) {
        // toCharArray yields a fresh array for decodeString to overwrite. Only a one-character
        // input is changed here, by XOR with 86, before decodeString applies its own key.
        char[] chars = name.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 86);
        }
        return chars;
    }
}
