package pl.edu.sybeto.synat.services.registry.proxy.interceptors;

import org.aopalliance.aop.Advice;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

/**
 * Builds one client-side interceptor for a service proxy, where the connection asks for it.
 */
public interface InterceptorBuilder {

	Advice createInterceptor(Object serviceProxy, ConnectionDescriptor connectionDescriptor);

	/**
	 * Tells whether this builder's interceptor belongs on the given proxy for this connection.
	 */
	boolean isApplicable(Object serviceProxy, ConnectionDescriptor connectionDescriptor);
}
