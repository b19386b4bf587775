/*
 * Presents the response-part property of a WDWSReponseJNI as a non-indexed collection of
 * WDXSDEntiteJNI elements. getHandle returns the owner's index for PROP_PARTIEREPONSE, which is 0
 * in WDWSReponseJNI.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class PartieReponseEntite extends JniCollection {
    final WDWSReponseJNI owner;

    PartieReponseEntite(final WDWSReponseJNI _owner) {
        super(_owner);
        owner = _owner;
    }

    @Override
    public Class getElementClass() {
        return WDXSDEntiteJNI.class;
    }

    @Override
    protected boolean isIndexed() {
        return false;
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    @Override
    protected int getHandle() {
        return owner.getIndicePropriete(EWDPropriete.PROP_PARTIEREPONSE);
    }

}
