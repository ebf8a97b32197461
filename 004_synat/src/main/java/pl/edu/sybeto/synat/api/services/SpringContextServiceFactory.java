package pl.edu.sybeto.synat.api.services;

import java.util.Map;

/**
 * Creates services of one service definition, each in its own Spring context.
 */
public interface SpringContextServiceFactory {

	/**
	 * serviceProperties belong to this one service; generalProperties are shared by all services.
	 */
	SpringContextServiceReference create(String serviceId, Map<String, String> serviceProperties,
			Map<String, String> generalProperties);

	void destroyFactory();
}
