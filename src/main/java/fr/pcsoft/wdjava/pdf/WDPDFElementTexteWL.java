package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Élément de texte d'une page PDF (propriété ElémentTexte d'une page) : objet de la librairie PDF native.
 */
@LinkedAPI(api = WDAPIPDF.class)
public class WDPDFElementTexteWL extends JniIdentified {

    public WDPDFElementTexteWL() {
    }

    public WDPDFElementTexteWL(long handle) {
        super(handle);
    }

    @Override
    protected int getIdModule() {
        return 37;
    }

    @Override
    protected int getIndiceClasse() {
        return 1;
    }

    @Override
    protected int getTypeCode() {
        return 2072;
    }

    @Override
    protected int getIndicePropriete(EWDPropriete propriete) {
        return propriete.ordinal();
    }
}
