/*
 * Factory for WDXSDEntiteJNI. createFromHandle wraps an existing native handle, while create uses
 * the no-argument constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDXSDEntiteJNICreator implements ObjectCreator<WDXSDEntiteJNI> {

    @Override
    public WDXSDEntiteJNI createFromHandle(final long _handle) {
        return new WDXSDEntiteJNI(_handle);
    }

    @Override
    public WDXSDEntiteJNI create() {
        return new WDXSDEntiteJNI();
    }

}
