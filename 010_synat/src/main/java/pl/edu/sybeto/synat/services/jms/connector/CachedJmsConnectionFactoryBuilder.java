package pl.edu.sybeto.synat.services.jms.connector;

import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

public class CachedJmsConnectionFactoryBuilder implements ConnectionFactoryBuilder {
	ConnectionFactoryBuilder connectionFactoryBuilder;
	
	public CachedJmsConnectionFactoryBuilder(){
		connectionFactoryBuilder= new JmsConnectionFactoryBuilder();
	}
	public CachedJmsConnectionFactoryBuilder(ConnectionFactoryBuilder connectionFactoryBuilder){
		this.connectionFactoryBuilder= connectionFactoryBuilder;
	}

	private final Map<JmsConfigCacheKey, ConnectionFactory> cacheFactories = new HashMap<JmsConfigCacheKey, ConnectionFactory>();
	
	@Override
	public ConnectionFactory getConnectionFactory(JmsConfig jmsConfig, boolean poolable) {
		JmsConfigCacheKey cacheKey = createCacheKey(jmsConfig);
		ConnectionFactory result;
		synchronized (cacheFactories){
			if (isCached(cacheKey)){
				result= getFromCache(cacheKey);
			} else {
				result= connectionFactoryBuilder.getConnectionFactory(jmsConfig, poolable);
				putIntoCache(cacheKey, result);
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
