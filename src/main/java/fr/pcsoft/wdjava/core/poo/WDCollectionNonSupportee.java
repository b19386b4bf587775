/*
 * Base for collections that report themselves empty with zero total elements, return themselves as
 * their value, and raise an error through WDErreurManager for every modifying and every index- or
 * search-based operation. Most refusals format messages[1] with getNomType(), indexed access and
 * lookup-for-add use messages[0], and whole-value assignment uses messages[2]. Iteration is the
 * working path: createParcours builds a ParcoursCollection over this object, while subclasses
 * supply getNbElement. The message table is built at class load by passing each string through
 * toKeyChars and then decrypt.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDObjetBase;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Collection dont les opérations de modification ne sont pas supportées :
 * chacune d'elles déclenche une erreur.<br>
 *
 */
public abstract class WDCollectionNonSupportee extends WDObjetBase implements IWDCollection {
    /**
     * Message lié à cet objet
     */
    private static final String[] messages = {
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")) };

    /**
     * Parent à cette collection
     */
    final JniIdentified parent;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTypeVar() {
        return 109;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEvaluable() {
        return false;
    }

    /**
     * Stores the parent as given, null included; nothing here checks it.
     */
    protected WDCollectionNonSupportee(JniIdentified parentCollection) {
        super();
        parent = parentCollection;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void razVariable() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getNbElementTotal() {
        // Always zero, matching isEmpty, whatever getNbElement returns in a subclass.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addCopy( WDObjet value, WDObjet... elements) {
        // Formatting with getNomType() makes the error name the concrete subclass type rather than
        // this base class.
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getValeur() {
        // The collection is its own value, so reading it returns this object itself.
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet findElement(String name, boolean forAdd) {
        // Plain lookups return null with no error; only a lookup meant to add a new element raises
        // messages[0], which takes no argument.
        if (forAdd) {
            WDErreurManager.declencherErreur( MessageFormatter.formater(messages[0]));
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int indexOf( WDObjet element) {
        // Searching is refused as well even though it changes nothing; the 0 below is reached only
        // if declencherErreur returns normally.
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int insertElements( int position, WDObjet... elements) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int insertRange( WDMarker marker, int start, int count, WDObjet... elements) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getElementByIndice( long nIndice) {
        // Index access raises the same argument-free messages[0] as findElement with forAdd set.
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[0]));
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void compact() {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int add2( WDObjet... elements) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveElement( int from, int to) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int searchFrom( WDObjet element, int start) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IWDParcours createParcours( WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant, boolean copie) {
        // The loop variable is narrowed to JniIdentified with checkType, so variable must not be
        // null here; autre, when given, supplies an int option through getInt, otherwise 0 is
        // passed, and descendant sets the direction.
        return new ParcoursCollection( this, variable.checkType( JniIdentified.class), autre != null ? autre.getInt() : 0, descendant);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // initialize is treated as a modification and refused like clear.
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        // Always true, consistent with getNbElementTotal returning 0.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putAt( WDObjet element, WDObjet value, int options) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertElementAt( int position, WDMarker marker) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void append2( WDObjet element) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeRange( int from, int count) {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[1], getNomType()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur( WDObjet valeur) {
        // Assigning a whole value uses messages[2], formatted without the type name.
        WDErreurManager.declencherErreur( MessageFormatter.formater(messages[2]));
    }

    /**
     * Retourne le nombre d'éléments de la collection.
     *
     * @return (<i>int</i>) : le nombre d'élément de la collection
     */
    protected abstract int getNbElement();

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
            // Each char is XORed with one of five keys picked by its index modulo 5, so the
            // pattern repeats every five characters; for example index 7 gives 7 % 5 = 2 and key
            // 92. The array passed in is changed in place.
            for(int i = 0, count = charsACrypter.length; count>i; i++) {
                charsACrypter[i]= (char) (charsACrypter[i]^switch(i%5)
                {
                    case 0 -> 3;
                    case 1 -> 69;
                    case 2 -> 92;
                    case 3 -> 125;
                    default -> 64;
                });
            }
            // Interning makes equal results share one String instance.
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
        // Only a one-character array is XORed, with 64, the same value as the default case in
        // decrypt; arrays of any other length are returned unchanged.
        if(result.length == 1)
        {
            result[0]^=64;
        }
        return result;
    }
}
