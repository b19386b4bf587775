/*
 * Exposes table-control operations as static entry points that take loosely typed WDObjet
 * arguments. Each public operation opens a WDContexte named by an entry of lookupStrings, resolves
 * its argument to a TableFieldBase, WDTable or ColumnBase through ComponentLookup, calls the
 * matching underscore-prefixed method on that object, and releases the context in a finally block,
 * so the release happens even if the call throws. Lookup failures are reported through
 * WDErreurManager with a message that names the failing parameter number. The sort entry points
 * turn column names prefixed with '+' or '-' into signed 1-based creation indices for
 * WDTable.sort. Most entry points are static synchronized, so they run one at a time on the class
 * monitor.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.TableFieldBase;
import fr.pcsoft.wdjava.ui.champs.TableOperationException;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

/**
 * La classe WDAPITable_Commun : Classe regroupant des méthodes partagées
 * entre les classes relatives à la gestion des tableaux.
 */
public class WDAPITable_Commun
{

    /**
     * Resolves a parameter to a column. A TypeMismatchException or ErrorMessageException is
     * reported as a two-part error: a template formatted with the parameter number, then the
     * exception's own text.
     */
    static final ColumnBase resolveColumn(WDObjet param, int numParam){
        try {
            return ComponentLookup.lookup(param,ColumnBase.class);
        } catch (TypeMismatchException e) {
            // A type mismatch contributes the exception's plain message as the second part of the
            // error.
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessage()});
        } catch (ErrorMessageException e) {
            // Other lookup failures use getMessageFor with the code this column lookup passes.
            // resolveObject passes a different code for the same case.
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessageFor(1004)});
        }
        // Reached only when raiseError returns normally after reporting. The caller then receives
        // null instead of a column.
        return null;
    }

    /**
     * Generic counterpart of resolveColumn for table-like objects. cls fixes both the type that
     * ComponentLookup must produce and the static return type, so callers get a WDTable or
     * TableFieldBase without a cast.
     */
    protected static final <T extends TableFieldBase> T resolveObject(WDObjet param, int numParam, Class<T> cls) {
        try {
            return ComponentLookup.lookup(param,cls);
        } catch (TypeMismatchException e) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessage()});
        } catch (ErrorMessageException e) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessageFor(1016)});
        }
        return null;
    }

    /* reçoit les noms des colonnes à trier (préfixés éventuellement par '+' ou '-')
       Valeur de retour : indices (base 1, négatifs pour un tri décroissant) à passer à WDTable.sort */
    static int [] columnSortIndices(String[] asColonnes, int iNumParam)
    {
        // déclaration de la valeur de retour
        int[] aiOrdre = new int[asColonnes.length];
        // A single WDChaine is reused for every name. Its value is overwritten with setValeur
        // before each lookup, so no other state carries from one iteration to the next.
        WDChaine wdCol = new WDChaine();
        // le sens est conservé d'une colonne à l'autre si le nom est vide
        char cOrdre = '1';
        // récupération de l'indice de chaque nom de colonne
        for(int i=0;i<asColonnes.length;i++){
            String strCol = asColonnes[i];
            // An empty name skips the switch, so it keeps the previous entry's direction. A name
            // with no prefix resets the direction to '1'. Only '-' makes the index negative; '+'
            // and the unprefixed form both give a positive index.
            if(strCol.length() > 0 ){
                switch (strCol.charAt(0)) {
                    case '+':
                        cOrdre = '+';
                        strCol = strCol.substring(1,strCol.length());
                        break;
                    case '-':
                        cOrdre = '-';
                        strCol = strCol.substring(1,strCol.length());
                        break;
                    default:
                        cOrdre = '1';
                        break;
                }
            }
            wdCol.setValeur(strCol);
            // Recherche la colonne (ok si une erreur s'est déclenchée)
            ColumnBase Colonne = resolveColumn(wdCol, iNumParam);
            // Renvoie le bon indice en prenant en compte l'ordre
            int iIndice = Colonne.getCreationIndex() + 1;
            if( cOrdre == '-' ){
                iIndice *= -1;
            }
            aiOrdre[i] = iIndice;
        }
        return aiOrdre;
    }



    public static void tableAffiche(WDObjet table){
        // With no second argument, an empty string is passed, so the string overload of
        // _tableAffiche is chosen.
        tableAffiche(table, new WDChaine(""));
    }

    public static synchronized void tableAffiche(WDObjet table, WDObjet ligneOuOption){
        WDContexte contexte = ContextManager.open(lookupStrings[17], contextType);
        try {
            TableFieldBase objetTableau = resolveObject(table, 1, TableFieldBase.class);
            // A numeric argument is treated as a row number. Any other value is passed as a string
            // option.
            if(ligneOuOption.isNumerique()){
                objetTableau._tableAffiche(ligneOuOption.getInt());
            } else {
                objetTableau._tableAffiche(ligneOuOption.getString());
            }
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableAjouteLigne(WDObjet table, Object[] valeurs){
        WDContexte contexte = ContextManager.open(lookupStrings[11], contextType);
        try {
            // Returns whatever WDEntier4 _tableAjouteLigne produces. The values array goes through
            // unchanged.
            return resolveObject(table, 1, TableFieldBase.class)._tableAjouteLigne(valeurs);
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableAjoute(WDObjet table){
        // The no-value form adds a row built from an empty string.
        return tableAjoute(table, "");
    }

    public static synchronized WDBooleen tableAjoute(WDObjet table, String valeurs){
        WDContexte contexte = ContextManager.open(lookupStrings[18], contextType);
        try {
            return resolveObject(table, 1, TableFieldBase.class)._tableAjoute(valeurs);
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableCherche(WDObjet refColonne, String valeur, int mode, int debut){
        WDContexte contexte = ContextManager.open(lookupStrings[16], contextType);
        ColumnBase colonne = null;
        try {
            colonne = resolveColumn(refColonne, 1);
            // Programmatic-selection mode stays on only while seek runs. The finally block turns
            // it off only when colonne was resolved, so a failed lookup never touches a table.
            colonne.getTable().setSelectionParProgrammation(true);
            return new WDEntier4(colonne.seek(valeur, mode, debut));
        } finally {
            if(colonne != null){
                colonne.getTable().setSelectionParProgrammation(false);
            }
            contexte.release();
        }
    }

    public static WDEntier4 tableCherche(WDObjet refColonne, String valeur, int mode){
        // Search with a start position of 1.
        return tableCherche(refColonne, valeur, mode, 1);
    }

    public static WDEntier4 tableCherche(WDObjet refColonne, String valeur){
        // Search with both mode and start position set to 1.
        return tableCherche(refColonne, valeur, 1, 1);
    }

    public static synchronized WDChaine tableColonnesTriees(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[10], contextType);
        try {
            WDTable tableau = resolveObject(table, 1, WDTable.class);
            // Only a WDTable can report its sorted columns, so the lookup asks for that subclass
            // instead of TableFieldBase.
            return new WDChaine(tableau.getSortedColumnsList());
        } finally {
            contexte.release();
        }
    }

    /**
     * Echange deux lignes d'un tableau.
     *
     * @param table
     *            le tableau à modifier.
     * @param ligneSource
     *            Le numéro de la ligne source à échanger.
     * @param ligneDestination
     *            Le numéro de la ligne destination à échanger.
     */
    public static synchronized void tableEchangeLigne(WDObjet table, int ligneSource, int ligneDestination){
        // Opens its own context, separate from the one tableDeplaceLigne uses.
        WDContexte contexte = ContextManager.open(lookupStrings[21], contextType);
        try {
            // The swap is expressed as a row move whose option argument is Integer.MIN_VALUE. A
            // TableOperationException becomes an error raised within the open context.
            resolveObject(table, 1, TableFieldBase.class)._tableDeplaceLigne(ligneSource, new WDEntier4(ligneDestination), Integer.MIN_VALUE);
        } catch (TableOperationException e) {
            WDErreurManager.raiseError(contexte,e.getMessage());
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDChaine tableEnumereColonne(WDObjet table, int indice){
        WDContexte contexte = ContextManager.open(lookupStrings[13], contextType);
        try {
            WDTable tableau = resolveObject(table, 1, WDTable.class);
            // indice is 1-based from the caller. It is converted with decrementPositive before the
            // 0-based column lookup.
            ColumnBase colonne = tableau.getColumnByIndex(ValueConverter.decrementPositive(indice), true);
            if(colonne == null){
                int nbColonnes = tableau.getColumnCount();
                // Asking for the position just after the last column returns an empty string,
                // which marks the end of an enumeration. For example, with 3 columns, indice 4
                // gives "" and indice 5 raises a range error citing 1 to 3.
                if(indice == nbColonnes + 1){
                    return new WDChaine();
                }
                WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[12], String.valueOf(2)),
                        MessageFormatter.format(lookupStrings[14], String.valueOf(1), String.valueOf(nbColonnes))});
            }
            return new WDChaine(colonne.getName());
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableIndiceColonne(WDObjet table, String nomColonne, int mode){
        WDContexte contexte = ContextManager.open(lookupStrings[7], contextType);
        try {
            WDTable tableau = resolveObject(table, 1, WDTable.class);
            ColumnBase colonne = tableau.getColumnByName(nomColonne);
            if(colonne != null){
                // Mode 0 asks for the on-screen position: a hidden column yields 0, otherwise the
                // display index. Any other mode returns the creation index. Both are made 1-based
                // with incrementPositive.
                if(mode == 0){
                    if(!colonne.isVisible()){
                        return new WDEntier4(0);
                    }
                    return new WDEntier4(ValueConverter.incrementPositive(colonne.getDisplayIndex()));
                }
                return new WDEntier4(ValueConverter.incrementPositive(colonne.getCreationIndex()));
            }
            // An unknown column name raises an error citing the name and the table. If raiseError
            // returns, the method returns null.
            WDErreurManager.raiseError(MessageFormatter.format(lookupStrings[8], nomColonne, tableau.getName()));
        } finally {
            contexte.release();
        }
        return null;
    }

    public static WDEntier4 tableOccurrence(WDObjet table){
        // Defaults the count type to 1.
        return tableOccurrence(table, 1);
    }

    public static synchronized WDEntier4 tableOccurrence(WDObjet table, int type){
        WDContexte contexte = ContextManager.open(lookupStrings[25], contextType);
        try {
            return resolveObject(table, 1, TableFieldBase.class)._tableOccurrence(type);
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableInsere(WDObjet table){
        // Inserts an empty string at row 1.
        return tableInsere(table, "", 1);
    }

    public static WDBooleen tableInsere(WDObjet table, String valeurs){
        return tableInsere(table, valeurs, 1);
    }

    public static synchronized WDBooleen tableInsere(WDObjet table, String valeurs, int ligne){
        WDContexte contexte = ContextManager.open(lookupStrings[26], contextType);
        try {
            return resolveObject(table, 1, TableFieldBase.class)._tableInsere(valeurs, ligne);
        } finally {
            contexte.release();
        }
    }

    public static void tableInsereLigne(WDObjet table){
        // Inserts an empty row. The row argument -1 is left for _tableInsereLigne to interpret.
        tableInsereLigne(table, -1, new Object[0]);
    }

    public static void tableInsereLigne(WDObjet table, int ligne){
        tableInsereLigne(table, ligne, new Object[0]);
    }

    public static synchronized void tableInsereLigne(WDObjet table, int ligne, Object[] valeurs){
        WDContexte contexte = ContextManager.open(lookupStrings[24], contextType);
        try {
            resolveObject(table, 1, TableFieldBase.class)._tableInsereLigne(ligne, valeurs);
        } finally {
            contexte.release();
        }
    }

    public static WDEntier4 tablePosition(WDObjet table){
        // The context is opened with the one-argument overload, without contextType. This overload
        // is not synchronized, unlike the row-setting tablePosition.
        WDContexte contexte = ContextManager.open(lookupStrings[2]);
        try {
            TableFieldBase objetTableau = resolveObject(table, 1, TableFieldBase.class);
            return new WDEntier4(objetTableau._tablePosition());
        } finally {
            contexte.release();
        }
    }

    public static void tableModifieLigne(WDObjet table, int ligne){
        // Passes an empty value array, so the row is modified without supplied values.
        tableModifieLigne(table, ligne, new Object[0]);
    }

    public static synchronized void tableModifieLigne(WDObjet table, int ligne, Object[] valeurs){
        WDContexte contexte = ContextManager.open(lookupStrings[20], contextType);
        try {
            resolveObject(table, 1, TableFieldBase.class)._tableModifieLigne(ligne, valeurs);
        } finally {
            contexte.release();
        }
    }

    public static void tableModifie(WDObjet tableOuColonne, String valeurs){
        // Row -1 is forwarded as is to the three-argument overload.
        tableModifie(tableOuColonne, valeurs, -1);
    }

    public static synchronized void tableModifie(WDObjet tableOuColonne, String valeurs, int ligne){
        WDContexte contexte = ContextManager.open(lookupStrings[23], contextType);
        ColumnBase colonne = null;
        try {
            // A column argument is cast directly and its cell is written, with
            // programmatic-selection mode held on its table until the finally block. Any other
            // object goes through resolveObject and _tableModifie.
            if(tableOuColonne.isColonne()){
                colonne = (ColumnBase) tableOuColonne;
                colonne.getTable().setSelectionParProgrammation(true);
                colonne.setCellValue(valeurs, ligne);
            } else {
                resolveObject(tableOuColonne, 1, TableFieldBase.class)._tableModifie(valeurs, ligne);
            }
        } finally {
            if(colonne != null){
                colonne.getTable().setSelectionParProgrammation(false);
            }
            contexte.release();
        }
    }

    public static synchronized void tablePosition(WDObjet table, int ligne){
        WDContexte contexte = ContextManager.open(lookupStrings[2], contextType);
        try {
            resolveObject(table, 1, TableFieldBase.class)._tablePosition(ligne);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSaisieLoupe(WDObjet refColonne){
        WDContexte contexte = ContextManager.open(lookupStrings[22], contextType);
        try {
            ColumnBase colonne = resolveColumn(refColonne, 1);
            // Starts the table's search or filter on the resolved column with mode 1 and a null
            // third argument.
            colonne.getTable().activateSearchOrFilter(colonne, 1, null);
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelect(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[0], contextType);
        try {
            TableFieldBase objet = resolveObject(table, 1, TableFieldBase.class);
            // Without a rank, the table's own _tableSelect result is returned.
            return new WDEntier4(objet._tableSelect());
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelect(WDObjet table, int rang){
        WDContexte contexte = ContextManager.open(lookupStrings[0], contextType);
        try {
            TableFieldBase objet = resolveObject(table, 1, TableFieldBase.class);
            // The rank is forwarded unchanged; its range is checked, if at all, by _tableSelect.
            return new WDEntier4(objet._tableSelect(rang));
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelectOccurrence(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[15], contextType);
        try {
            return resolveObject(table, 1, TableFieldBase.class)._tableSelectOccurrence();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectMoins(WDObjet table, int[] lignes){
        WDContexte contexte = ContextManager.open(lookupStrings[9], contextType);
        try {
            // Deselects only the listed rows.
            resolveObject(table, 1, TableFieldBase.class)._tableSelectMoins(lignes);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectMoins(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[9], contextType);
        try {
            // With no row list, _tableSelectMoins is called without arguments.
            resolveObject(table, 1, TableFieldBase.class)._tableSelectMoins();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectPlus(WDObjet table, int[] lignes){
        WDContexte contexte = ContextManager.open(lookupStrings[4], contextType);
        try {
            TableFieldBase objet = resolveObject(table, 1, TableFieldBase.class);
            // Adds the listed rows to the selection.
            objet._tableSelectPlus(lignes);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectPlus(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[4], contextType);
        try {
            TableFieldBase objet = resolveObject(table, 1, TableFieldBase.class);
            // With no row list, _tableSelectPlus is called without arguments.
            objet._tableSelectPlus();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSupprime(WDObjet table, int ligne){
        WDContexte contexte = ContextManager.open(lookupStrings[5], contextType);
        try {
            // The boolean false is passed through unchanged to _tableSupprime.
            resolveObject(table, 1, TableFieldBase.class)._tableSupprime(ligne, false);
        } finally {
            contexte.release();
        }
    }

    public static void tableSupprime(WDObjet table){
        // Row -1 is forwarded to the two-argument overload.
        tableSupprime(table, -1);
    }

    public static synchronized void tableSupprimeTout(WDObjet table){
        WDContexte contexte = ContextManager.open(lookupStrings[3], contextType);
        try {
            TableFieldBase objet = resolveObject(table, 1, TableFieldBase.class);
            // Removes every row of the resolved table in one call.
            objet._tableSupprimeTout();
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableTri(WDObjet table){
        // The three tableTri overloads are aliases that delegate to the matching tableTrie
        // overloads.
        return tableTrie(table);
    }

    public static WDBooleen tableTri(WDObjet table, String[] colonnes){
        return tableTrie(table, colonnes);
    }

    public static WDBooleen tableTri(WDObjet table, WDObjet triOuColonne){
        return tableTrie(table, triOuColonne);
    }

    /**
     * Renvoie un WDBooleen indiquant à "True" si le tri a bien été exécuté.
     * @param table : la table à trier, ou la liste des colonnes à trier séparées par des tabulations
     */
    public static synchronized WDBooleen tableTrie(WDObjet table)
    {
        WDContexte contexte = ContextManager.open(lookupStrings[1], contextType);
        try
        {
            // A table object is sorted ascending on its existing sort settings. Any other value is
            // read as tab-separated column names.
            if (table.isTable()) {
                WDTable tableau = (WDTable) table;
                return new WDBooleen(tableau.sort(true));
            }
            else {
                // String.split drops trailing empty strings, so length 0 happens only for a string
                // made of tabs alone. An empty string gives one empty entry.
                String[] atrColonne = table.getString().split("\t");
                if(atrColonne.length == 0){
                    return new WDBooleen(false);
                }
                WDTable tableau = null;
                char cSens = '+';
                // A single entry may name a whole table. Its '+' or '-' prefix is stripped and the
                // rest is looked up with WDIndirection.get2. Only a '-' prefix makes that sort
                // descending.
                if(atrColonne.length==1){
                    String strColonne = atrColonne[0];
                    if(strColonne.length() > 0 ){
                        switch (strColonne.charAt(0)) {
                            case '-':
                            case '+':
                                cSens = strColonne.charAt(0);
                                strColonne = strColonne.substring(1,strColonne.length());
                                break;
                        }
                    }
                    WDObjet varTableau = WDIndirection.get2(strColonne, 4);
                    if (varTableau !=null) {
                        // checkType casts the looked-up object to WDTable. If this yields null,
                        // tableau stays null and the entry is treated as a column name below.
                        tableau = varTableau.checkType(WDTable.class);
                    }
                    if(tableau !=null){
                        return new WDBooleen(tableau.sort(cSens != '-'));
                    }
                }
                // Builds signed 1-based creation indices, as columnSortIndices does, but the
                // default direction here is '+'. An empty entry keeps the previous direction.
                int[] aiOrdre = new int[atrColonne.length];
                String strColonne;
                // récupération de l'indice de chaque nom de colonne
                for(int i=0;i<atrColonne.length;i++){
                    strColonne = atrColonne[i];
                    if(strColonne.length() > 0 ){
                        switch (strColonne.charAt(0)) {
                            case '+':
                            case '-':
                                cSens = strColonne.charAt(0);
                                strColonne = strColonne.substring(1,strColonne.length());
                                break;
                            default:
                                cSens = '+';
                                break;
                        }
                    }
                    // Recherche la colonne (ok si une erreur s'est déclenchée)
                    ColumnBase Colonne = resolveColumn(new WDChaine(strColonne), 1);

                    // The table to sort is the table of the first resolved column. The indices of
                    // all later columns are applied to that same table.
                    if (tableau ==null) {
                        tableau = Colonne.getTable();
                    }
                    // Renvoie le bon indice en prenant en compte l'ordre
                    int iIndice = Colonne.getCreationIndex() + 1;
                    if( cSens == '-' ){
                        iIndice *= -1;
                    }
                    aiOrdre[i] = iIndice;
                }
                // lance le tri
                return new WDBooleen(tableau.sort(aiOrdre));
            }
        }
        finally{
            contexte.release();
        }
    }

    public static synchronized WDBooleen tableTrie(WDObjet table, WDObjet triOuColonne){
        WDContexte contexte = ContextManager.open(lookupStrings[1], contextType);
        try
        {
            WDTable tableau;
            boolean bAscendant = true;
            // For a string argument, the text is rewritten into table with setValeur before
            // resolution. The caller's object therefore holds the changed name afterwards.
            if (table.isChaine()) {
                String strColonne = table.getString();
                if(strColonne.startsWith("")){
                    strColonne = strColonne.substring(1,strColonne.length());
                    bAscendant = false;
                } else {
                    if(strColonne.startsWith("")){
                        strColonne = strColonne.substring(1,strColonne.length());
                    }
                    bAscendant = true;
                }
                table.setValeur(strColonne);
                tableau = resolveObject(table, 1, WDTable.class);
            } else {
                tableau = resolveObject(table, 1, WDTable.class);
            }
            // A boolean second argument toggles sorting: true sorts with the direction chosen
            // above, false cancels the current sort.
            if(triOuColonne.isBooleen()){
                if(triOuColonne.getBoolean()){
                    return new WDBooleen(tableau.sort(bAscendant));
                }
                return new WDBooleen(tableau.cancelSort());
            }
            // Any other second argument is a single column specification, handled by the String[]
            // overload. That overload opens a nested context; this is allowed because the class
            // monitor is reentrant.
            return tableTrie(tableau, new String[]{triOuColonne.getString()});
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDBooleen tableTrie(WDObjet table, String[] colonnes){
        WDContexte contexte = ContextManager.open(lookupStrings[1], contextType);
        try {
            WDTable tableau = resolveObject(table, 1, WDTable.class);

            // A single entry that reads back unchanged after parseInt and String.valueOf, such as
            // "1", is taken as an integer-like value and leads to either cancelSort or a plain
            // ascending sort.
            if(colonnes.length == 1)
            {
                String strColonne = colonnes[0];
                if(strColonne.equals(String.valueOf(ValueConverter.parseInt(strColonne))))
                {
                    if(colonnes[0].equals(""))
                    {
                        return new WDBooleen(tableau.cancelSort());
                    }
                    return new WDBooleen(tableau.sort(true));
                }
            }

            // Names are resolved with parameter number 2, so a lookup error points at the column
            // list rather than the table.
            int[] aiOrdre = columnSortIndices(colonnes, 2);

            return new WDBooleen(tableau.sort(aiOrdre));
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet table, int origine, WDObjet destination){
        // Defaults the option to 0. The call nests inside the synchronized four-argument overload.
        return tableDeplaceLigne(table, origine, destination,0);
    }
    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet table, int origine, WDObjet destination, int option){
        WDContexte contexte = ContextManager.open(lookupStrings[19], contextType);
        try {
            // Returns the result of _tableDeplaceLigne. A TableOperationException is instead
            // reported within the open context.
            return resolveObject(table, 1, TableFieldBase.class)._tableDeplaceLigne(origine, destination,option);
        } catch (TableOperationException e) {
            WDErreurManager.raiseError(contexte,e.getMessage());
        } finally {
            contexte.release();
        }
        // Reached only after a reported TableOperationException when raiseError returns. In that
        // case -1 is returned.
        return new WDEntier4(-1);
    }
    public static WDEntier4 tableAjouteLigne(WDObjet table){
        return tableAjouteLigne(table, new Object[0]);
    }
    /**
     * Context type passed to every ContextManager.open call in this class except the one in
     * tablePosition(WDObjet).
     */
    protected static final int contextType=12;

    /**
     * Chaines contenant les valeurs utilisées par les méthodes de cette classe.
     */
    private final static String[] lookupStrings = {
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
        unscramble( toCharBuffer("")),
    };

    /**
     * Convertit une chaine de caractères en un buffer de caractères
     * @param s la chaine à convertir
     * @return la chaine encodée dans un buffer.
     */
    private static char[] toCharBuffer(String s){
        // toCharArray gives a fresh array, so the in-place edits here and in unscramble never
        // alter the literal.
        char [] ac = s.toCharArray();
        // A one-character string is XORed with 46 here and again with 60 in unscramble, so its
        // character goes through two XOR steps. Longer strings go through unscramble alone.
        if(ac.length == 1){// cas particulier des chaines d'un seul caractère
            ac[0] = (char)(46^ac[0]);
        }
        return ac;
    }

    /**
     * Décode un buffer de caractères en une chaine de caractères
     * @param buff le buffer à décoder
     * @return la chaine issue du décodage
     */
    private static String unscramble(char[] buff){
      // Transforms the buffer in place: each character is XORed with one of five constants, chosen
      // by its position modulo 5. For example, positions 0 and 5 both use 60, and position 4 uses
      // 46.
      for (int i = 0, num1 = buff.length; num1 > i; i++){
        switch(i%5){
          case 0:
            buff[i] = (char)(60^buff[i]);
            break;
          case 1:
            buff[i] = (char)(24^buff[i]);
            break;
          case 2:
            buff[i] = (char)(80^buff[i]);
            break;
          case 3:
            buff[i] = (char)(35^buff[i]);
            break;
          default:
            buff[i] = (char)(46^buff[i]);
            break;
        }
      }
      // Interning makes equal results share one String instance.
      return new String(buff).intern();
    }

}
