package pl.edu.sybeto.synat.services.registry.proxy.interceptors;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

/**
 * Wraps client proxies of services in the interceptors their connection needs.
 */
public interface ClientInterceptorUtil {

	<T> T addHttpInterceptors(T serviceProxy, ConnectionDescriptor connectionDescriptor);

	<T> T addRmiInterceptors(T serviceProxy, ConnectionDescriptor connectionDescriptor);
}
