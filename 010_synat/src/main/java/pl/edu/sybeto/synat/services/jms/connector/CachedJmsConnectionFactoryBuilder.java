/*
 * Memoizes connection factories built by a delegate builder. It keeps one map for pooled factories
 * and one for plain ones, both keyed by JmsConfigCacheKey, so configs with equal broker URL and
 * redelivery settings share a single factory instance.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

public class CachedJmsConnectionFactoryBuilder implements ConnectionFactoryBuilder {
	/**
	 * Delegate that creates a factory on a cache miss; the no-argument constructor uses
	 * JmsConnectionFactoryBuilder.
	 */
	ConnectionFactoryBuilder connectionFactoryBuilder;
	
	public CachedJmsConnectionFactoryBuilder(){
		connectionFactoryBuilder= new JmsConnectionFactoryBuilder();
	}
	public CachedJmsConnectionFactoryBuilder(ConnectionFactoryBuilder connectionFactoryBuilder){
		this.connectionFactoryBuilder= connectionFactoryBuilder;
	}

	private final Map<JmsConfigCacheKey, ConnectionFactory> cacheFactories = new HashMap<JmsConfigCacheKey, ConnectionFactory>();
	private final Map<JmsConfigCacheKey, ConnectionFactory> poolableCacheFactories = new HashMap<JmsConfigCacheKey, ConnectionFactory>();
	
	@Override
	public ConnectionFactory getConnectionFactory(JmsConfig jmsConfig, boolean poolable) {
		JmsConfigCacheKey cacheKey = createCacheKey(jmsConfig);
		ConnectionFactory result;
		// The poolable flag picks the map, so the same config can hold one pooled and one plain
		// factory at the same time.
		Map<JmsConfigCacheKey, ConnectionFactory> cache = poolable ? poolableCacheFactories : cacheFactories;
		// One lock on cacheFactories guards both maps, which makes check-then-create atomic, so
		// concurrent callers with equal keys get the same factory.
		synchronized (cacheFactories){
			if (cache.containsKey(cacheKey)){
				result= cache.get(cacheKey);
			} else {
				result= connectionFactoryBuilder.getConnectionFactory(jmsConfig, poolable);
				cache.put(cacheKey, result);
			}
		}
		return result;
	}

	private void putIntoCache(JmsConfigCacheKey cacheKey, ConnectionFactory connectionFactory) {
		cacheFactories.put(cacheKey, connectionFactory);
	}

	private ConnectionFactory getFromCache(JmsConfigCacheKey cacheKey) {
		return cacheFactories.get(cacheKey);
	}

	private boolean isCached(JmsConfigCacheKey cacheKey) {
		return cacheFactories.containsKey(cacheKey);
	}

	private JmsConfigCacheKey createCacheKey(JmsConfig jmsConfig) {
		return new JmsConfigCacheKey(jmsConfig);
	}


	
}
