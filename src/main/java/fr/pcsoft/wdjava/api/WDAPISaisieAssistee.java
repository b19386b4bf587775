/*
 * Drives the autocompletion list of an input field from script calls. Each public method enters a
 * context with contextType and resolves its field argument to a ChampSaisie through
 * getCompletionInput. It then calls one completion method on it: adding or clearing items, opening
 * or closing the popup, or setting one option. The context is released in finally whether or not
 * the call throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPISaisieAssistee {

    /**
     * Passed as the flag to every enterFunction call in this class.
     */
    private static final int contextType = 12;
    private static final String[] STRINGS = {decodeString(encodeChars("")), decodeString(encodeChars(""))
                                       ,decodeString(encodeChars("")),decodeString(encodeChars(""))
                                       ,decodeString(encodeChars("")), decodeString(encodeChars("")) };

    public static final void saisieAssisteeSupprimeTout(WDObjet field) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[2], contextType);
        try {
            getCompletionInput(field, 1).clearCompletionItems();
        } finally {
            contexte.release();
        }
    }

    public static final void saisieAssisteeFerme(WDObjet field) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[3], contextType);
        try {
            getCompletionInput(field, 1).closeCompletionPopup();
        } finally {
            contexte.release();
        }
    }

    /**
     * option picks the setting. Options 0 (filter type) and 2 (threshold) read value as an int,
     * and option 1 (popup auto) reads it as a boolean. Option 4 sets the filter options to 20 when
     * value is true and to 0 when false. Option 3 and any other value fall into the default branch
     * and change nothing.
     */
    public static final void saisieAssisteeParametre(WDObjet field, int option, WDObjet value) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[0], contextType);
        try {
            ChampSaisie input = getCompletionInput(field, 1);
            switch(option) {
                case 0:
                    input.setCompletionFilterType(value.getInt());
                    break;
                case 1:
                    input.setCompletionPopupAuto(value.getBoolean());
                    break;
                case 2:
                    input.setCompletionThreshold(value.getInt());
                    break;
                case 3:
                default:
                    // Case 3 and default share this branch, so this test lets only option 4
                    // through.
                    if (option != 4) {
                        break;
                    }

                    input.setCompletionFilterOptions(value.getBoolean() ? 20 : 0);
            }
        } finally {
            contexte.release();
        }
    }

    public static final void saisieAssisteeOuvre(WDObjet field) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[1], contextType);
        try {
            getCompletionInput(field, 1).openCompletionPopup();
        } finally {
            contexte.release();
        }
    }

    /**
     * Looks the object up as a ChampSaisie. Both failure kinds raise an error naming
     * parameterIndex, with either the TypeMismatchException message or the ErrorMessageException
     * message from getMessage(1034). If raiseError returns, null comes back, and every caller
     * dereferences the result directly.
     */
    private static ChampSaisie getCompletionInput(WDObjet wdObject, int parameterIndex) {
        try{
            return ComponentLookup.lookup(wdObject, ChampSaisie.class);
        } catch (TypeMismatchException ex){
            WDErreurManager.raiseError(new String[] {MessageFormatter.format(STRINGS[5], String.valueOf(parameterIndex)), ex.getMessage()});
        } catch (ErrorMessageException ex){
            WDErreurManager.raiseError(new String[] {MessageFormatter.format(STRINGS[5], String.valueOf(parameterIndex)), ex.getMessage(1034)});
        }
        return null;
    }

    public static final WDObjet saisieAssisteeAjoute(WDObjet field, String item) {
        WDContexte contexte = ContextManager.enterFunction(STRINGS[4], contextType);
        try {
            ChampSaisie input = getCompletionInput(field, 1);
            // Returns the int from addCompletionItem, wrapped in a WDEntier4.
            return new WDEntier4(input.addCompletionItem(item));
        } finally {
            contexte.release();
        }
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        // Five-key cycle indexed by i % 5. The array is overwritten in place, and the interned
        // String is returned.
        for (int i =0; length >i; ++i){
            char current = chars[i];
            char key;
            switch(i%5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char)(current ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] encodeChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character input is changed, by XOR with 117.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 117);
        }
        return chars;
    }
}
