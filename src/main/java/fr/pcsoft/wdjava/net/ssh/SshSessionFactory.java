/*
 * Builds WDSSHSession instances for the allocation framework, either blank or bound to a given
 * long identifier.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class SshSessionFactory implements InstanceFactory<WDSSHSession> {
    @Override
    public WDSSHSession create() {
        return new WDSSHSession();
    }

    @Override
    public WDSSHSession create(long id) {
        return new WDSSHSession(id);
    }
}
