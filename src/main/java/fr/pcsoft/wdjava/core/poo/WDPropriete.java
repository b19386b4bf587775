package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDObjetAbstrait;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public abstract class WDPropriete extends WDObjetAbstrait {
    /**
     * Message lié à cet objet
     */
    private static final String[] messages = {
                                            decrypt(toKeyChars("")),
                                            decrypt(toKeyChars(""))
                                            };

    /**
     * Nom de la propriété.
     */
    private String nom;

    /**
     * Construit une propriété dont on précise le nom.
     *
     * @param nomDeLaPropriete
     * 			(<i>String</i>) : Nom de la propriété
     */
    public WDPropriete(String nomDeLaPropriete) {
        nom = nomDeLaPropriete;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEvaluable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReleased() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        nom = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTypeVar() {
        return getTypeRetour();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getTypeVarExt() {
        return getTypeVar();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getValeur() {
        return recuperation();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getRefProxy() {
        return getValeur();
    }

    /**
     * Récupère le type de la propriété.
     *
     * @return 
     *          (<i>int</i>) : Type de la propriété.
     */
    protected abstract int getTypeRetour();

    /**
     * Récupère la valeur de la propriété.
     *
     * @return
     * 			(<i>WDObjet</i>) : Valeur de la propriété
     */
    protected WDObjet recuperation() {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], nom));
        return null;
    }

    /**
     * Effectue l'affectation de la propriété.
     *
     * @param valeur
     * 			(<i>WDObjet</i>) : Valeur de la propriété
     */
    protected void affectation(WDObjet valeur) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[0], nom));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(double param) {
        setValeur( ObjectAllocator.allouerReel(param));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(int param) {
        setValeur( ObjectAllocator.allouerEntier(param));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(long param) {
        setValeur( ObjectAllocator.allouerEntierLong(param));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(String param) {
        setValeur( ObjectAllocator.allouerChaine(param));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(boolean param) {
        setValeur( ObjectAllocator.allouerBooleen(param));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(WDObjet param) {
        affectation(param);
    }

    /**
     * Décrypte les donnée mise en paramètre.
     *
     * @param charsACrypter
     * 			(<i>char[]</i>) : Donnée à décrypter.
     *
     * @return
     * 			(<i>String</i>) : Donnée décryptée
     */
    private static String decrypt(char[] charsACrypter) {
            for(int i = 0, count = charsACrypter.length; count>i; i++) {
                charsACrypter[i]= (char) (charsACrypter[i]^switch(i%5)
                {
                    case 0 -> 33;
                    case 1 -> 46;
                    case 2 -> 40;
                    case 3 -> 46;
                    default -> 73;
                });
            }
            return new String(charsACrypter).intern();
    }

    /**
     * Retourne le tableau de caractères de la chaîne passée en paramètre.<br/>
     * <br/>
     * Si la chaîne fait moins de 2 caractères, son premier caractère est combiné par XOR avec la clé.
     * 
     * @param strToKey
     *            (<i>String</i>) : Chaîne à transformer.
     * @return (<i>char[]</i>) : tableau de caractères résultant.
     */
    private static char[] toKeyChars(String strToKey) {
        char[] result = strToKey.toCharArray();
        if(result.length == 1)
        {
            result[0]^=73;
        }
        return result;
    }
}
