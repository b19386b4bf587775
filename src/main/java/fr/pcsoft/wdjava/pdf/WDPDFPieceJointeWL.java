/*
 * Represents a PDF attachment as a JniIdentified object built from an optional native handle,
 * supplying its base class with constant module, class and type numbers and mapping each property
 * to an index.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Pièce jointe d'un document PDF (propriété PièceJointe d'un document) : objet de la librairie PDF native.
 */
@LinkedAPI(api = WDAPIPDF.class)
public class WDPDFPieceJointeWL extends JniIdentified {

    public WDPDFPieceJointeWL() {
    }

    public WDPDFPieceJointeWL(long handle) {
        super(handle);
    }

    @Override
    protected int getIdModule() {
        return 37;
    }

    @Override
    protected int getIndiceClasse() {
        return 4;
    }

    @Override
    protected int getTypeCode() {
        return 2073;
    }

    @Override
    protected int getIndicePropriete(EWDPropriete propriete) {
        // The index is the enum ordinal, so reordering EWDPropriete constants changes the index
        // returned for every later property.
        return propriete.ordinal();
    }
}
