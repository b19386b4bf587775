/*
 * Factory for WDWSParametreJNI. createFromHandle wraps an existing native handle, while create
 * uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDWSParametreJNICreator implements ObjectCreator<WDWSParametreJNI> {

    @Override
    public WDWSParametreJNI createFromHandle(final long _handle) {
        return new WDWSParametreJNI(_handle);
    }

    @Override
    public WDWSParametreJNI create() {
        return new WDWSParametreJNI();
    }

}
