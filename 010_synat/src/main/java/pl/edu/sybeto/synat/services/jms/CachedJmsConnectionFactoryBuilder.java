/*
 * Wraps another connection factory builder and keeps its results per JMS configuration, so
 * configurations that compare equal as cache keys share one connection factory. Lookups and builds
 * both happen under a lock on the cache map.
 */
package pl.edu.sybeto.synat.services.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

public class CachedJmsConnectionFactoryBuilder implements ConnectionFactoryBuilder {
    
    /**
     * Builds a factory on a cache miss; the no-argument constructor uses the ActiveMQ-based
     * builder.
     */
    ConnectionFactoryBuilder connectionFactoryBuilder;
    
    /**
     * Entries are never removed, so each distinct key keeps its factory for the life of this
     * object.
     */
    private final Map<JmsConfigCacheKey, ConnectionFactory> cacheFactories = new HashMap<JmsConfigCacheKey, ConnectionFactory>();
    
    public CachedJmsConnectionFactoryBuilder() {
        connectionFactoryBuilder = new JmsConnectionFactoryBuilder();
    }
    
    public CachedJmsConnectionFactoryBuilder(final ConnectionFactoryBuilder connectionFactoryBuilder) {
        this.connectionFactoryBuilder = connectionFactoryBuilder;
    }
    
    @Override
    public ConnectionFactory getConnectionFactory(final JmsConfig jmsConfig) {
        JmsConfigCacheKey cacheKey = createCacheKey(jmsConfig);
        ConnectionFactory result;
        // Checking and inserting under one lock means the delegate is called at most once per key,
        // but a slow build also blocks requests for other keys.
        synchronized (cacheFactories) {
            if (isCached(cacheKey)) {
                result = getFromCache(cacheKey);
            } else {
                result = connectionFactoryBuilder.getConnectionFactory(jmsConfig);
                putIntoCache(cacheKey, result);
            }
        }
        return result;
    }
    
    private void putIntoCache(final JmsConfigCacheKey cacheKey, final ConnectionFactory connectionFactory) {
        cacheFactories.put(cacheKey, connectionFactory);
    }

    private ConnectionFactory getFromCache(final JmsConfigCacheKey cacheKey) {
        return cacheFactories.get(cacheKey);
    }

    private boolean isCached(final JmsConfigCacheKey cacheKey) {
        return cacheFactories.containsKey(cacheKey);
    }
    
    private JmsConfigCacheKey createCacheKey(JmsConfig jmsConfig) {
        return new JmsConfigCacheKey(jmsConfig);
    }
    
}
