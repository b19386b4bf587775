package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDVoid;

import java.util.Comparator;

class CallbackComparator implements Comparator {
    private final static String message =decryptChars(toDecodeArray(""));
    private final WDCallback callback;

    /**
     * Constructeur de notre comparateur.
     * @param c le callback de tri utilisateur.
     */
    public CallbackComparator(WDCallback c) {
        callback = c;
    }

    /**
     * @see 	Comparator
     *
     * @param	p_element1	premier élément à comparer.
     * @param	p_element2	second élément à comparer.
     * @return <b>-1</b> si p_element1 < p_element2,
     *         <b>0</b> si p_element1 = p_element2,
     *         <b>1</b> si p_element1 > p_element2.
     */
    public int compare(Object p_element1, Object p_element2) {
        WDObjet resultat = null;

        WDObjet o1 = (WDObjet) p_element1;
        WDObjet o2 = (WDObjet) p_element2;

        try {
            resultat = callback.execute(1,new WDObjet[] { o1,o2 });
        } catch (Exception ex) {
            // En cas d'erreur sur l'exécution de la callback, on renvoie 0.
            return 0;
        }

        if (resultat == null || resultat instanceof WDVoid) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(message));
        }

        return resultat.getInt();
    }

    private static String decryptChars(char[] chars) {
        int size = chars.length;
        for (int index = 0; size > index; index++) {
            chars[index] = (char) (chars[index] ^ switch (index % 5) {
                case 0 -> 86;
                case 1 -> 89;
                case 2 -> 17;
                case 3 -> 73;
                default -> 36;
            });
        }
        return new String(chars).intern();
    }

    private static char[] toDecodeArray(String data) {
        char[] tmp = data.toCharArray();
        if (tmp.length == 1) {
            tmp[0] ^= 36;
        }
        return tmp;
    }
}
