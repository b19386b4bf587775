package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDWSReponseJNICreator implements ObjectCreator<WDWSReponseJNI> {

    @Override
    public WDWSReponseJNI createFromHandle(final long _handle) {
        return new WDWSReponseJNI(_handle);
    }

    @Override
    public WDWSReponseJNI create() {
        return new WDWSReponseJNI();
    }

}
