package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.utils.ToastManager;

/**
 * La classe WDAPIToast contient les fonctions d'affichage de toasts.
 */
public class WDAPIToast
{
    private static final String CONTEXT_STRING = decodeChars(stringToChars(""));

    /**
     * Type 1 par défaut.
     * 
     * @param p_texte Texte du toast à afficher
     * @param p_durée Durée d'affichage
     * @param p_importance Importance du toast
     */
    public static final void toastAffiche(String p_texte, int p_durée, int p_importance)
    {
        toastAffiche(p_texte, p_durée, p_importance, 1);
    }

    /**
     * Importance 2 et type 1 par défaut.
     * 
     * @param p_texte Texte du toast à afficher
     * @param p_durée Durée d'affichage
     */
    public static final void toastAffiche(String p_texte, int p_durée)
    {
        toastAffiche(p_texte, p_durée, 2, 1);
    }

    /**
     * Durée 0, importance 2 et type 1 par défaut.
     * 
     * @param p_texte Texte du toast à afficher.
     */
    public static final void toastAffiche(String p_texte)
    {
        toastAffiche(p_texte, 0, 2, 1);
    }

    /**
     * Affiche un message texte temporairement à l'utilisateur.
     * 
     * @param p_texte Texte du toast à afficher.
     * @param p_durée Durée d'affichage .
     * @param p_importance Importance du toast.
     * @param p_nType Type du toast à afficher.
     */
    public static final void toastAffiche(String p_texte, int p_durée, int p_importance, int p_nType)
    {
        WDContexte filContexteProc = ContextManager.open(CONTEXT_STRING);

        try
        {
            ToastManager.show(p_texte, p_durée, p_importance, p_nType);
        }
        finally
        {
            filContexteProc.close();
        }
    }

    private static String decodeChars(char[] decodingPattern)
    {
        int patternLength = decodingPattern.length;
        for (int i = 0; patternLength > i; i++)
        {
            char c = decodingPattern[i];
            switch (i % 5)
            {
            case 0:
                decodingPattern[i] = (char) (c ^ 16);
                break;
            case 1:
                decodingPattern[i] = (char) (c ^ 80);
                break;
            case 2:
                decodingPattern[i] = (char) (c ^ 17);
                break;
            case 3:
                decodingPattern[i] = (char) (c ^ 105);
                break;
            default:
                decodingPattern[i] = (char) (c ^ 84);
            }
        }
        return (new String(decodingPattern)).intern();
    }

    private static char[] stringToChars(String p_pattern)
    {
        char[] pattern = p_pattern.toCharArray();
        if (pattern.length == 1)
        {
            pattern[0] ^= 0x54;
        }
        return pattern;
    }
}
