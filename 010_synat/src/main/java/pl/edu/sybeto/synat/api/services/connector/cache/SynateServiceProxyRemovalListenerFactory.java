/*
 * Ehcache factory that hands out one shared SynateServiceProxyRemovalListener, created with the
 * factory, for every call and ignores the properties argument.
 */
package pl.edu.sybeto.synat.api.services.connector.cache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class SynateServiceProxyRemovalListenerFactory extends CacheEventListenerFactory {

    private SynateServiceProxyRemovalListener listener = new SynateServiceProxyRemovalListener();

    public CacheEventListener createCacheEventListener(Properties properties) {
        return listener;
    }
}
