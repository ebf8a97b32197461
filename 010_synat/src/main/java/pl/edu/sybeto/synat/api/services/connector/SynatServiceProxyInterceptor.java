/*
 * Routes every call on a generated proxy of the business interface to the service registry.
 * createProxy builds the proxy with this interceptor as its only advice. invoke looks the service
 * up, calls the method reflectively, and publishes before and after events when a publisher is
 * set. When a cache is set, the registry's ServiceProxy is reused under a key of service id,
 * interface and protocols. The entry is evicted when a call fails with RemoteAccessException, so
 * the next call asks the registry again.
 */
package pl.edu.sybeto.synat.api.services.connector;

import java.util.Arrays;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.connector.events.AfterServiceInvocationEvent;
import pl.edu.sybeto.synat.api.services.connector.events.BeforeServiceInvocationEvent;
import pl.edu.sybeto.synat.api.services.connector.events.ServiceInvocationEventPublisher;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;

/**
 * A client proxy of a service that asks the registry for the service on each call (or takes the
 * connection from the instance cache) and calls it there.
 */
public class SynatServiceProxyInterceptor<T extends Service> implements MethodInterceptor {

	private final SynatServiceInfo<T> serviceInfo;

	private Ehcache serviceInstanceCache;

	private ServiceInvocationEventPublisher eventPublisher;

	public SynatServiceProxyInterceptor(SynatServiceInfo<T> serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public void setServiceInstanceCache(Ehcache serviceInstanceCache) {
		this.serviceInstanceCache = serviceInstanceCache;
	}

	public void setEventPublisher(ServiceInvocationEventPublisher eventPublisher) {
		this.eventPublisher = eventPublisher;
	}

	@SuppressWarnings("unchecked")
	public T createProxy() {
		ClassLoader classLoader = serviceInfo.getClassLoader();
		// A service info without its own class loader gets Spring's default one, usually the
		// thread context class loader.
		if (classLoader == null) {
			classLoader = ClassUtils.getDefaultClassLoader();
		}
		return (T) new ProxyFactory(serviceInfo.getBusinessInterface(), this).getProxy(classLoader);
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// The lookup comes before the before-event, so an unknown service throws
		// IllegalStateException without any event being published.
		ServiceProxy<T> serviceProxy = findServiceProxy();
		if (eventPublisher != null) {
			eventPublisher.publishEvent(new BeforeServiceInvocationEvent(invocation));
		}
		Object result;
		try {
			result = AopUtils.invokeJoinpointUsingReflection(serviceProxy.getService(), invocation.getMethod(), invocation.getArguments());
		} catch (RemoteAccessException e) {
			if (serviceInstanceCache != null) {
				// Removing the entry forces a fresh registry lookup on the next call; other
				// exceptions keep the cached proxy.
				serviceInstanceCache.remove(cacheKey());
			}
			throw e;
		} finally {
			// without a cache the proxy is dropped after each call; a cached one is released by the cache's removal listener
			if (serviceInstanceCache == null && serviceProxy.getServiceProxyRemover() != null) {
				serviceProxy.getServiceProxyRemover().removeServiceProxy();
			}
		}
		// Reached only on success; a failing call publishes no after-event.
		if (eventPublisher != null) {
			eventPublisher.publishEvent(new AfterServiceInvocationEvent(invocation, result));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private ServiceProxy<T> findServiceProxy() {
		String key = cacheKey();
		if (serviceInstanceCache != null) {
			Element element = serviceInstanceCache.get(key);
			if (element != null) {
				return (ServiceProxy<T>) element.getObjectValue();
			}
		}
		ServiceProxy<T> serviceProxy;
		if (serviceInfo.getProtocols() == null) {
			serviceProxy = serviceInfo.getServiceRegistry().getService(serviceInfo.getServiceId(), serviceInfo.getBusinessInterface());
		} else {
			serviceProxy = serviceInfo.getServiceRegistry().getService(serviceInfo.getServiceId(), serviceInfo.getBusinessInterface(),
					serviceInfo.getProtocols());
		}
		if (serviceProxy == null) {
			throw new IllegalStateException("Service " + serviceInfo.getServiceId() + " not found in the registry");
		}
		if (serviceInstanceCache != null) {
			serviceInstanceCache.put(new Element(key, serviceProxy));
		}
		return serviceProxy;
	}

	private String cacheKey() {
		// Arrays.toString gives "null" when no protocols are set. So a service id X with interface
		// a.B and no protocols is cached under "X|a.B|null".
		return serviceInfo.getServiceId() + "|" + serviceInfo.getBusinessInterface().getName() + "|" + Arrays.toString(serviceInfo.getProtocols());
	}
}
