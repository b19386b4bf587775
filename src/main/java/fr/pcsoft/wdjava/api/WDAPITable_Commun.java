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

    static final ColumnBase resolveColumn(WDObjet param, int numParam){
        try {
            return ComponentLookup.lookup(param,ColumnBase.class);
        } catch (TypeMismatchException e) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessage()});
        } catch (ErrorMessageException e) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(lookupStrings[6], String.valueOf(numParam)),e.getMessageFor(1004)});
        }
        return null;
    }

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
        WDChaine wdCol = new WDChaine();
        // le sens est conservé d'une colonne à l'autre si le nom est vide
        char cOrdre = '1';
        // récupération de l'indice de chaque nom de colonne
        for(int i=0;i<asColonnes.length;i++){
            String strCol = asColonnes[i];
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



    public static void tableAffiche(WDObjet param1){
        tableAffiche(param1, new WDChaine(""));
    }

    public static synchronized void tableAffiche(WDObjet param1, WDObjet param2){
        WDContexte contexte = ContextManager.open(lookupStrings[17], contextType);
        try {
            TableFieldBase objetTableau = resolveObject(param1, 1, TableFieldBase.class);
            if(param2.isNumerique()){
                objetTableau._tableAffiche(param2.getInt());
            } else {
                objetTableau._tableAffiche(param2.getString());
            }
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableAjouteLigne(WDObjet param1, Object[] param2){
        WDContexte contexte = ContextManager.open(lookupStrings[11], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableAjouteLigne(param2);
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableAjoute(WDObjet param1){
        return tableAjoute(param1, "");
    }

    public static synchronized WDBooleen tableAjoute(WDObjet param1, String param2){
        WDContexte contexte = ContextManager.open(lookupStrings[18], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableAjoute(param2);
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableCherche(WDObjet param1, String param2, int param3, int param4){
        WDContexte contexte = ContextManager.open(lookupStrings[16], contextType);
        ColumnBase colonne = null;
        try {
            colonne = resolveColumn(param1, 1);
            colonne.getTable().setSelectionParProgrammation(true);
            return new WDEntier4(colonne.seek(param2, param3, param4));
        } finally {
            if(colonne != null){
                colonne.getTable().setSelectionParProgrammation(false);
            }
            contexte.release();
        }
    }

    public static WDEntier4 tableCherche(WDObjet param1, String param2, int param3){
        return tableCherche(param1, param2, param3, 1);
    }

    public static WDEntier4 tableCherche(WDObjet param1, String param2){
        return tableCherche(param1, param2, 1, 1);
    }

    public static synchronized WDChaine tableColonnesTriees(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[10], contextType);
        try {
            WDTable tableau = resolveObject(param1, 1, WDTable.class);
            return new WDChaine(tableau.getSortedColumnsList());
        } finally {
            contexte.release();
        }
    }

    /**
     * Echange deux lignes d'un tableau.
     *
     * @param param1
     *            le tableau à modifier.
     * @param param2
     *            Le numéro de la ligne source à échanger.
     * @param param3
     *            Le numéro de la ligne destination à échanger.
     */
    public static synchronized void tableEchangeLigne(WDObjet param1, int param2, int param3){
        WDContexte contexte = ContextManager.open(lookupStrings[21], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableDeplaceLigne(param2, new WDEntier4(param3), Integer.MIN_VALUE);
        } catch (TableOperationException e) {
            WDErreurManager.raiseError(contexte,e.getMessage());
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDChaine tableEnumereColonne(WDObjet param1, int param2){
        WDContexte contexte = ContextManager.open(lookupStrings[13], contextType);
        try {
            WDTable tableau = resolveObject(param1, 1, WDTable.class);
            ColumnBase colonne = tableau.getColumnByIndex(ValueConverter.decrementPositive(param2), true);
            if(colonne == null){
                int nbColonnes = tableau.getColumnCount();
                if(param2 == nbColonnes + 1){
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

    public static synchronized WDEntier4 tableIndiceColonne(WDObjet param1, String param2, int param3){
        WDContexte contexte = ContextManager.open(lookupStrings[7], contextType);
        try {
            WDTable tableau = resolveObject(param1, 1, WDTable.class);
            ColumnBase colonne = tableau.getColumnByName(param2);
            if(colonne != null){
                if(param3 == 0){
                    if(!colonne.isVisible()){
                        return new WDEntier4(0);
                    }
                    return new WDEntier4(ValueConverter.incrementPositive(colonne.getDisplayIndex()));
                }
                return new WDEntier4(ValueConverter.incrementPositive(colonne.getCreationIndex()));
            }
            WDErreurManager.raiseError(MessageFormatter.format(lookupStrings[8], param2, tableau.getName()));
        } finally {
            contexte.release();
        }
        return null;
    }

    public static WDEntier4 tableOccurrence(WDObjet param1){
        return tableOccurrence(param1, 1);
    }

    public static synchronized WDEntier4 tableOccurrence(WDObjet param1, int param2){
        WDContexte contexte = ContextManager.open(lookupStrings[25], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableOccurrence(param2);
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableInsere(WDObjet param1){
        return tableInsere(param1, "", 1);
    }

    public static WDBooleen tableInsere(WDObjet param1, String param2){
        return tableInsere(param1, param2, 1);
    }

    public static synchronized WDBooleen tableInsere(WDObjet param1, String param2, int param3){
        WDContexte contexte = ContextManager.open(lookupStrings[26], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableInsere(param2, param3);
        } finally {
            contexte.release();
        }
    }

    public static void tableInsereLigne(WDObjet param1){
        tableInsereLigne(param1, -1, new Object[0]);
    }

    public static void tableInsereLigne(WDObjet param1, int param2){
        tableInsereLigne(param1, param2, new Object[0]);
    }

    public static synchronized void tableInsereLigne(WDObjet param1, int param2, Object[] param3){
        WDContexte contexte = ContextManager.open(lookupStrings[24], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableInsereLigne(param2, param3);
        } finally {
            contexte.release();
        }
    }

    public static WDEntier4 tablePosition(WDObjet objet){
        WDContexte contexte = ContextManager.open(lookupStrings[2]);
        try {
            TableFieldBase objetTableau = resolveObject(objet, 1, TableFieldBase.class);
            return new WDEntier4(objetTableau._tablePosition());
        } finally {
            contexte.release();
        }
    }

    public static void tableModifieLigne(WDObjet param1, int param2){
        tableModifieLigne(param1, param2, new Object[0]);
    }

    public static synchronized void tableModifieLigne(WDObjet param1, int param2, Object[] param3){
        WDContexte contexte = ContextManager.open(lookupStrings[20], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableModifieLigne(param2, param3);
        } finally {
            contexte.release();
        }
    }

    public static void tableModifie(WDObjet param1, String param2){
        tableModifie(param1, param2, -1);
    }

    public static synchronized void tableModifie(WDObjet param1, String param2, int param3){
        WDContexte contexte = ContextManager.open(lookupStrings[23], contextType);
        ColumnBase colonne = null;
        try {
            if(param1.isColonne()){
                colonne = (ColumnBase) param1;
                colonne.getTable().setSelectionParProgrammation(true);
                colonne.setCellValue(param2, param3);
            } else {
                resolveObject(param1, 1, TableFieldBase.class)._tableModifie(param2, param3);
            }
        } finally {
            if(colonne != null){
                colonne.getTable().setSelectionParProgrammation(false);
            }
            contexte.release();
        }
    }

    public static synchronized void tablePosition(WDObjet param1, int param2){
        WDContexte contexte = ContextManager.open(lookupStrings[2], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tablePosition(param2);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSaisieLoupe(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[22], contextType);
        try {
            ColumnBase colonne = resolveColumn(param1, 1);
            colonne.getTable().activateSearchOrFilter(colonne, 1, null);
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelect(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[0], contextType);
        try {
            TableFieldBase objet = resolveObject(param1, 1, TableFieldBase.class);
            return new WDEntier4(objet._tableSelect());
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelect(WDObjet param1, int param2){
        WDContexte contexte = ContextManager.open(lookupStrings[0], contextType);
        try {
            TableFieldBase objet = resolveObject(param1, 1, TableFieldBase.class);
            return new WDEntier4(objet._tableSelect(param2));
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableSelectOccurrence(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[15], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableSelectOccurrence();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectMoins(WDObjet param1, int[] param2){
        WDContexte contexte = ContextManager.open(lookupStrings[9], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableSelectMoins(param2);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectMoins(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[9], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableSelectMoins();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectPlus(WDObjet param1, int[] param2){
        WDContexte contexte = ContextManager.open(lookupStrings[4], contextType);
        try {
            TableFieldBase objet = resolveObject(param1, 1, TableFieldBase.class);
            objet._tableSelectPlus(param2);
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSelectPlus(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[4], contextType);
        try {
            TableFieldBase objet = resolveObject(param1, 1, TableFieldBase.class);
            objet._tableSelectPlus();
        } finally {
            contexte.release();
        }
    }

    public static synchronized void tableSupprime(WDObjet param1, int param2){
        WDContexte contexte = ContextManager.open(lookupStrings[5], contextType);
        try {
            resolveObject(param1, 1, TableFieldBase.class)._tableSupprime(param2, false);
        } finally {
            contexte.release();
        }
    }

    public static void tableSupprime(WDObjet param1){
        tableSupprime(param1, -1);
    }

    public static synchronized void tableSupprimeTout(WDObjet param1){
        WDContexte contexte = ContextManager.open(lookupStrings[3], contextType);
        try {
            TableFieldBase objet = resolveObject(param1, 1, TableFieldBase.class);
            objet._tableSupprimeTout();
        } finally {
            contexte.release();
        }
    }

    public static WDBooleen tableTri(WDObjet param1){
        return tableTrie(param1);
    }

    public static WDBooleen tableTri(WDObjet param1, String[] param2){
        return tableTrie(param1, param2);
    }

    public static WDBooleen tableTri(WDObjet param1, WDObjet param2){
        return tableTrie(param1, param2);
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
            if (table.isTable()) {
                WDTable tableau = (WDTable) table;
                return new WDBooleen(tableau.sort(true));
            }
            else {
                String[] atrColonne = table.getString().split("\t");
                if(atrColonne.length == 0){
                    return new WDBooleen(false);
                }
                WDTable tableau = null;
                char cSens = '+';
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
                        tableau = varTableau.checkType(WDTable.class);
                    }
                    if(tableau !=null){
                        return new WDBooleen(tableau.sort(cSens != '-'));
                    }
                }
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
                WDBooleen btReturn = new WDBooleen(tableau.sort(aiOrdre));
                return btReturn;
            }
        }
        finally{
            contexte.release();
        }
    }

    public static synchronized WDBooleen tableTrie(WDObjet param1, WDObjet param2){
        WDContexte contexte = ContextManager.open(lookupStrings[1], contextType);
        try
        {
            WDTable tableau;
            boolean bAscendant = true;
            if (param1.isChaine()) {
                String strColonne = param1.getString();
                if(strColonne.startsWith("")){
                    strColonne = strColonne.substring(1,strColonne.length());
                    bAscendant = false;
                } else {
                    if(strColonne.startsWith("")){
                        strColonne = strColonne.substring(1,strColonne.length());
                    }
                    bAscendant = true;
                }
                param1.setValeur(strColonne);
                tableau = resolveObject(param1, 1, WDTable.class);
            } else {
                tableau = resolveObject(param1, 1, WDTable.class);
            }
            if(param2.isBooleen()){
                if(param2.getBoolean()){
                    return new WDBooleen(tableau.sort(bAscendant));
                }
                return new WDBooleen(tableau.cancelSort());
            }
            return tableTrie(tableau, new String[]{param2.getString()});
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDBooleen tableTrie(WDObjet param1, String[] param2){
        WDContexte contexte = ContextManager.open(lookupStrings[1], contextType);
        try {
            WDTable tableau = resolveObject(param1, 1, WDTable.class);

            if(param2.length == 1)
            {
                String strColonne = param2[0];
                if(strColonne.equals(String.valueOf(ValueConverter.parseInt(strColonne))))
                {
                    if(param2[0].equals(""))
                    {
                        return new WDBooleen(tableau.cancelSort());
                    }
                    return new WDBooleen(tableau.sort(true));
                }
            }

            int[] aiOrdre = columnSortIndices(param2, 2);

            WDBooleen btReturn = new WDBooleen(tableau.sort(aiOrdre));

            return btReturn;
        } finally {
            contexte.release();
        }
    }

    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet param1, int param2, WDObjet param3){
        return tableDeplaceLigne(param1, param2, param3,0);
    }
    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet param1, int param2, WDObjet param3, int param4){
        WDContexte contexte = ContextManager.open(lookupStrings[19], contextType);
        try {
            return resolveObject(param1, 1, TableFieldBase.class)._tableDeplaceLigne(param2, param3,param4);
        } catch (TableOperationException e) {
            WDErreurManager.raiseError(contexte,e.getMessage());
        } finally {
            contexte.release();
        }
        return new WDEntier4(-1);
    }
    public static WDEntier4 tableAjouteLigne(WDObjet param1){
        return tableAjouteLigne(param1, new Object[0]);
    }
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
        char [] ac = s.toCharArray();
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
      return new String(buff).intern();
    }

}
