/*
 * Presents the HTTP header property of a WDWSRequeteJNI as a non-indexed collection of WDChaine
 * strings, built like the response-side header collection. getHandle asks the owner for its
 * PROP_ENTETEHTTP index on every call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class RequeteEnteteHttpChaine extends JniCollection {
    final WDWSRequeteJNI owner;

    RequeteEnteteHttpChaine(final WDWSRequeteJNI _owner) {
        super(_owner);
        owner = _owner;
    }

    @Override
    public Class getElementClass() {
        return WDChaine.class;
    }

    @Override
    protected boolean isIndexed() {
        return false;
    }

    @Override
    protected int getHandle() {
        return owner.getIndicePropriete(EWDPropriete.PROP_ENTETEHTTP);
    }

    @Override
    public int getTypeElement() {
        return WDChaine.getTypeChaine();
    }

}
