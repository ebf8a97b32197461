/*
 * Removal hook given to each JMS proxy; its removal step does nothing.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import pl.edu.sybeto.synat.api.services.registry.ServiceProxyRemover;

public class JmsProxyRemover implements ServiceProxyRemover {
    @Override
    public void removeServiceProxy() {
        // nothing to release
    }
}
