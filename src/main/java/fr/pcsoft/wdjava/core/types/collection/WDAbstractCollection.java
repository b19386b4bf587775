package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Common helper base class for collection implementations.
 */
public abstract class WDAbstractCollection extends WDObjetBase implements IWDCollection {
    private static final String[] messages = {decode(prepareKey("")),
            decode(prepareKey("")), decode(prepareKey("")),
            decode(prepareKey("")),
            decode(prepareKey(""))};

    @Override
    public void addCopy(WDObjet value, WDObjet... elements) {
        WDObjet item;
        try {
            item = elements.length > 0 ? elements[0] : null;
        } catch (Exception re) {
            throw re;
        }
        WDObjet newInstance;
        try {
            newInstance = item == null ? (WDObjet) getElementClass().newInstance() : item;
        } catch (Exception ex) {
            AssertionReporter.logWithCause(messages[4], ex);
            return;
        }
        putAt(newInstance, value, 0);
    }

    /**
     * @return a new element of the collection's type
     */
    protected WDObjet createElement() {
        try {
            return (WDObjet) getElementClass().newInstance();
        } catch (Exception ex) {
            AssertionReporter.logWithCause(messages[4], ex);
            return null;
        }
    }

    /**
     * @return true if the code may not change the elements of the collection
     */
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getNbElementTotal() == 0;
    }

    @Override
    public WDObjet get(WDObjet key) {
        return key.isNumerique() ? get(key.getInt()) : get(key.getString());
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        switch (CollectionPropertySwitch.caseOf[propriete.ordinal()]) {
            case 1:
                return new WDChaine("");
            case 2:
                return getOccurrence();
            case 3:
                return getVide();
            default:
                return super.getProp(propriete);
        }
    }

    @Override
    public int getTypeVar() {
        return 109;
    }

    /**
     * Finds an element by name using the default lookup mode.
     *
     * @param name search key.
     * @return matching value.
     */
    @Override
    public WDObjet getElement(String name) {
        return getElement(name, true);
    }

    @Override
    public WDObjet getElement(String name, boolean forAdd) {
        return findElement(name, forAdd);
    }

    /**
     * Raises an error: a collection cannot be assigned directly.
     *
     * @param valeur ignored assigned value.
     */
    @Override
    public void setValeur(WDObjet valeur) {
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1]));
    }

    /**
     * Adds elements after the last one
     *
     * @param elements elements to add
     * @return position of the first added element
     */
    @Override
    public int add2(WDObjet... elements) {
        int nbElementTotal = (int) (getNbElementTotal() + 1);
        insertElements(ObjectAllocator.toPosition(nbElementTotal), elements);
        return nbElementTotal;
    }

    /**
     * Creates a new element of the type of the collection.
     *
     * @return the new element.
     */
    public WDObjet newElement() {
        return ObjectAllocator.createObject(getTypeElement(), null);
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    /**
     * Returns an element by numeric index, raising an error when it is out of range.
     *
     * @param index element index.
     * @return matching element.
     */
    @Override
    public WDObjet get(int index) {
        if (index < 0)
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[2]));
        WDObjet elementByIndice = getElementByIndice(ValueConverter.decrementPositive(index));
        if (elementByIndice == null)
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3], String.valueOf(index), String.valueOf(getNbElementTotal())));
        return elementByIndice;
    }

    @Override
    public WDEntier4 getOccurrence() {
        return new WDEntier4(getNbElementTotal());
    }

    @Override
    public WDBooleen getVide() {
        return new WDBooleen(getNbElementTotal() == 0);
    }

    @Override
    public void append2(WDObjet element) {
        indexOf(element);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getText(messages[0]);
    }

    @Override
    public WDObjet getValeur() {
        return this;
    }

    private static String decode(char[] encoded) {
        int len = encoded.length;
        for (int i = 0; len > i; i++) {
            char c = encoded[i];
            int k;
            switch (i % 5) {
                case 0:
                    k = 66;
                    break;
                case 1:
                    k = 34;
                    break;
                case 2:
                    k = 39;
                    break;
                case 3:
                    k = 113;
                    break;
                default:
                    k = 24;
            }
            encoded[i] = (char) (c ^ k);
        }
        return new String(encoded).intern();
    }

    private static char[] prepareKey(String s) {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
            buffer[0] ^= 24;
        return buffer;
    }
}
