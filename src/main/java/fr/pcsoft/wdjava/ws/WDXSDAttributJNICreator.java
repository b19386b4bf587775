/*
 * Factory for WDXSDAttributJNI. createFromHandle wraps an existing native handle, while create
 * uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDXSDAttributJNICreator implements ObjectCreator<WDXSDAttributJNI> {

    @Override
    public WDXSDAttributJNI createFromHandle(final long _handle) {
        return new WDXSDAttributJNI(_handle);
    }

    @Override
    public WDXSDAttributJNI create() {
        return new WDXSDAttributJNI();
    }

}
