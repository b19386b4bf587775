/*
 * Walks the entries of a WDTableauAssociatif for a loop driven by BaseParcours, forward or
 * backward, optionally limited to entries matching a search key. When a search key is given, the
 * constructor hashes it once with the table's key type and options, and each table lookup gets
 * both the key and that hash. Each successful move stores the returned entry, or a copy of it when
 * copyEntries is set, as currentEntry, and the next and previous steps start from that stored
 * entry. synchronizeOutputs pushes the entry's key and the counter into the bound variables, and
 * finParcours writes the last value back before detaching from the call context.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.BaseParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.HashUtils;

class AssociativeCursor extends BaseParcours {
    final WDTableauAssociatif tableau;
    /**
     * Hash of searchKey, computed once in the constructor; it stays 0 when there is no search key
     * and is passed unchanged to every table lookup.
     */
    private int index=0;
    /**
     * Entry the cursor stands on; null before the first successful move and after release, which
     * getVariableParcours turns into WDObjet.NULL.
     */
    private AssociativeEntry currentEntry=null;
    private static final String[] encodedStrings = {decryptChars(toDecodeArray("")),decryptChars(toDecodeArray(""))};

    @Override
    protected void synchronizeOutputs() {
        if( keyVariable != null ) {
            keyVariable.setValeur(currentEntry.getKey());
        }
        if( counterVariable != null ) {
            counterVariable.setValeur(counter);
        }
    }

    /**
     * Constructeur du parcours
     */
    AssociativeCursor(WDTableauAssociatif tAsso,final WDObjet nuplet,final WDObjet cou,final WDObjet filtre,final WDObjet cleD,final boolean iFlagDescendant,final boolean bCopyEnCours) {
        super(nuplet,cou,filtre,cleD,iFlagDescendant, bCopyEnCours);
        this.tableau=tAsso;

        // Only keyed loops need the hash, so unkeyed loops skip hashing and keep index at 0.
        if(searchKey!=null) {
            index = HashUtils.hashObject(searchKey, tAsso.getKeyType(), true, tAsso.getKeyOptions());
        }
    }

    @Override
    protected boolean moveFirst() {
        final AssociativeEntry entree = tableau.getFirstEntry(searchKey, index);
        AssociativeEntry current = entree;
        // With copyEntries the loop gets clones of key and value instead of the stored objects;
        // the copy keeps the original's previous and next links, so later steps still follow the
        // table's order.
        if( copyEntries && current != null ) {
            current = entree.copy();
        }
        if(current!=null) {
            currentEntry=current;
            return true;
        }

        return false;
    }

    final public Object getElementCourant() {
        return this.currentEntry;
    }

    @Override
    protected boolean moveNext() {
        AssertionReporter.assertNotNull(	this.currentEntry,encodedStrings[0]);

        // A null current entry means no earlier move reached an entry, so this step returns false
        // without asking the table.
        if( this.currentEntry != null ) {
            final AssociativeEntry entree = tableau.getNextEntry(this.currentEntry, searchKey, index);
            AssociativeEntry current = entree;
            if( copyEntries && current != null ) {
                current = entree.copy();
            }
            if(current!=null) {
                currentEntry = current;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachToContext() {
        WDAppelContexte.getContexte().addParcours(this);
    }

    @Override
    protected boolean movePrevious() {
        AssertionReporter.assertNotNull(	this.currentEntry,encodedStrings[0]);

        if( this.currentEntry != null ) {
            final AssociativeEntry entree = tableau.getPreviousEntry(this.currentEntry, searchKey, index);
            AssociativeEntry current = entree;
            if( copyEntries && current != null ) {
                current = entree.copy();
            }
            if(current!=null) {
                currentEntry = current;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void checkElementType() {
        // The loop's element variable must have exactly the table's element type; otherwise an
        // error is raised that includes the label of the table's type.
        if(tableau.getTypeElement()!=elementVariable.getTypeVar()) {
            WDErreurManager.raiseError(
                    MessageFormatter.getMessage(encodedStrings[1], ValueConverter.getTypeLabel(tableau.getTypeElement())));
        }    }

    @Override
    protected boolean moveLast() {
        final AssociativeEntry aEntr = tableau.getLastEntry(searchKey, index);
        AssociativeEntry current = aEntr;
        if( copyEntries && current != null ) {
            current = aEntr.copy();
        }
        if(current!=null) {
            currentEntry=current;
            return true;
        }

        return false;
    }

    final public WDObjet getVariableParcours() {
        // Gives the current entry's own value, which is a clone when copyEntries is set, or
        // WDObjet.NULL when no entry is current.
        if( this.currentEntry != null ) {
            return this.currentEntry.getValue();
        }
        return WDObjet.NULL;
    }

    @Override
    public void finParcours() {
        if( this.currentEntry != null ) {
            try {
                // Copies the last reached value into the element variable; an exception from this
                // assignment is ignored so that the loop is still removed from the context below.
                elementVariable.setValeur(currentEntry.getValue());
            } catch (Exception e) {
            }
        }
        // Undoes the registration made by attachToContext.
        WDAppelContexte.getContexte().removeParcours();
    }

    public void release() {
        super.release();
        // Drops the reference to the last entry so the cursor no longer holds a table entry after
        // release.
        currentEntry = null;
    }

    final public WDObjet getSource() {
        return tableau;
    }

    private static String decryptChars(char[] chars) {
        int size = chars.length;
        for (int index = 0; size > index; index++) {
            chars[index] = (char) (chars[index] ^ switch (index % 5) {
                case 0 -> 47;
                case 1 -> 70;
                case 2 -> 112;
                case 3 -> 51;
                default -> 77;
            });
        }
        return new String(chars).intern();
    }

    private static char[] toDecodeArray(String data) {
        char[] tmp = data.toCharArray();
        if (tmp.length == 1) {
            tmp[0] ^= 77;
        }
        return tmp;
    }
}
