package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDKeyedObjet;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Représente une classe définissant un couple Clé_Valeur.
 *
 * @param <K>
 * 		(<i>Object</i>) : Type de la clé
 */
public abstract class WDCleValeur<K> extends WDObjetElement implements WDKeyedObjet<K, WDObjet> {
    /*
     * Message de l'erreur.
     */
    private static final String messageErreur = decrypt(toKeyChars(""));

    /**
     * Les propriétés gérés par cette classe.
     */
    public final EWDPropriete[] proprietes = new EWDPropriete[] { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_OCCURRENCE };

    ////////////////////////////////////////////////////////////////////////////
    // Attributs de la classe
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Clé de la valeur
     */
    protected K cle;

    /**
     * Valeur associé à la clé
     */
    protected WDObjet valeur;

    /**
     * Construit un couple clé_valeur.
     *
     * @param key
     * 			(<i>K</i>) : Clé
     * @param value
     * 			(<i>WDObjet</i>) : Valeur associée
     */
    public WDCleValeur(K key, WDObjet value) {
        cle = key;
        valeur = value;

    }

    /**
     * Construit  un couple
     */
    public WDCleValeur() {
        this( null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCleDefinie() {
        return cle != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValeurDefinie() {
        return valeur != null;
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
    public void release() {
        cle = null;
        valeur = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void razVariable() {
        valeur = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProp(EWDPropriete prop, WDObjet valeur) {
        switch( prop) {
            case PROP_VALEUR:
                setValeur( valeur);
                break;
            case PROP_TYPE:
            case PROP_OCCURRENCE:
            case PROP_EXISTE:
                WDErreurManager.declencherErreur( MessageFormatter.formater(messageErreur, prop.toString()));
                break;
            default:
                super.setProp( prop, valeur);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        switch( propriete) {
            case PROP_EXISTE:
                return new WDBooleen( isValeurDefinie());
            case PROP_VALEUR:
                return getValeur();
            case PROP_TYPE:
                return new WDEntier4( valeur != null ? valeur.getTypeVar() : 0);
            case PROP_OCCURRENCE:
                if (valeur != null) {
                    IWDCollection lwdCollection = valeur.checkType( IWDCollection.class);
                    if (lwdCollection != null) {
                        return ((WDObjet) lwdCollection).getProp( propriete);
                    }
                }
                return new WDEntier4( 0);
            default:
                return super.getProp( propriete);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getClone() {
        WDCleValeur lcleValeurClone = (WDCleValeur) super.getClone();
        if (valeur != null) {
            lcleValeurClone.valeur = valeur.getClone();
        }
        return lcleValeurClone;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EWDPropriete[] getSupportedProperties() {
        return proprietes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getValeurInterne() {
        return valeur;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(WDObjet value) {
        valeur = value == null || value.isVariableInterne() ? value : value.getClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getValeur() {
        return valeur != null ? valeur : WDObjet.NULL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public K getCle() {
        return cle;
    }

    /**
     * @return le nom de l'élément (sa clé), null s'il n'en a pas.
     */
    public String getName() {
        return cle != null ? cle.toString() : null;
    }

    /**
     * Renomme l'élément : sa clé devient le nom.
     */
    @SuppressWarnings("unchecked")
    protected void setName(String nom) {
        cle = (K) nom;
    }

    /**
     * Crée la valeur tableau de l'élément, quand il est accédé par indice.
     * @param id nombre d'éléments du tableau
     * @return le tableau, null si l'élément n'a pas de valeur tableau
     */
    public WDObjet createItem(int id) {
        return null;
    }

    /**
     * Crée la valeur objet de l'élément (collection de membres clé/valeur), quand il est accédé par nom.
     * @return la collection, null si l'élément n'a pas de valeur objet
     */
    public WDKeyValueCollection<K, WDObjet, ?> createKeyValueCollection() {
        return null;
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
                case 0 -> 89;
                case 1 -> 92;
                case 2 -> 43;
                case 3 -> 51;
                default -> 109;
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
            result[0]^=109;
        }
        return result;
    }
}
