/*
 * Presents the PROP_FRERE property of a WDXSDEntiteJNI as a non-indexed collection of
 * WDXSDEntiteJNI elements. getHandle asks the owner for that property's native index on every
 * call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class FrereXSDEntite extends JniCollection {
    final WDXSDEntiteJNI owner;

    FrereXSDEntite(final WDXSDEntiteJNI _owner) {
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
    protected int getHandle() {
        return owner.getIndicePropriete(EWDPropriete.PROP_FRERE);
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

}
