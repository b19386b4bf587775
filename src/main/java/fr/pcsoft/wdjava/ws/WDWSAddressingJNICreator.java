/*
 * Factory for WDWSAddressingJNI. createFromHandle wraps an existing native handle, while create
 * uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDWSAddressingJNICreator implements ObjectCreator<WDWSAddressingJNI> {

    @Override
    public WDWSAddressingJNI createFromHandle(final long _handle) {
        return new WDWSAddressingJNI(_handle);
    }

    @Override
    public WDWSAddressingJNI create() {
        return new WDWSAddressingJNI();
    }

}
