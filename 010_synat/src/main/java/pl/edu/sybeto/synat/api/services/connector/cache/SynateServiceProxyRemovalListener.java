/*
 * Reacts to Ehcache events so that a cached ServiceProxy leaving the cache, whether removed,
 * expired or evicted, gets its ServiceProxyRemover invoked. Puts, updates, removeAll and dispose
 * only log or do nothing. Each of the three leaving events funnels into callRemover, which reads
 * the element value, so every element reaching those callbacks is expected to hold a ServiceProxy
 * or null. The listener keeps no state beyond its logger.
 */
package pl.edu.sybeto.synat.api.services.connector.cache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxyRemover;

/**
 * Calls removal method from service proxy if it has registered {@link ServiceProxyRemover}.
 */
public class SynateServiceProxyRemovalListener implements CacheEventListener {

    private final Logger logger = LoggerFactory.getLogger(SynateServiceProxyRemovalListener.class);

    /**
     * Returns a new instance instead of copying fields, which is enough because the logger is the
     * only field.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new SynateServiceProxyRemovalListener();
    }

    @Override
    public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {
        logger.trace("notifyElementRemoved: {}",element);
        callRemover(element);
    }

    @Override
    public void notifyElementPut(Ehcache cache, Element element) throws CacheException {
        logger.trace("notifyElementPut: {}",element);
    }

    @Override
    public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {
        // nothing to do
    }

    @Override
    public void notifyElementExpired(Ehcache cache, Element element) {
        logger.trace("notifyElementExpired: {}",element);
        callRemover(element);
    }

    @Override
    public void notifyElementEvicted(Ehcache cache, Element element) {
        logger.trace("notifyElementEvicted: {}",element);
        callRemover(element);
    }

    /**
     * A null element value or a proxy without a remover is skipped silently. A value of another
     * type fails the cast with ClassCastException.
     */
    private void callRemover(Element element) {
        ServiceProxy<?> serviceProxy = (ServiceProxy<?>)element.getObjectValue();

        if(serviceProxy != null) {
            ServiceProxyRemover remover = serviceProxy.getServiceProxyRemover();
            if(remover != null) {
                remover.removeServiceProxy();
            }
        }
    }

    @Override
    public void notifyRemoveAll(Ehcache cache) {
        logger.trace("notifyRemoveAll");
    }

    @Override
    public void dispose() {
        logger.trace("dispose");
    }
}
