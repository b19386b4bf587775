/*
 * Factory for WDWSClientJNI. createFromHandle wraps an existing native handle, while create uses
 * the no-argument constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDWSClientJNICreator implements ObjectCreator<WDWSClientJNI> {

    @Override
    public WDWSClientJNI createFromHandle(final long _handle) {
        return new WDWSClientJNI(_handle);
    }

    @Override
    public WDWSClientJNI create() {
        return new WDWSClientJNI();
    }

}
