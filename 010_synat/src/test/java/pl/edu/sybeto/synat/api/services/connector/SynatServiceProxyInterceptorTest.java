/*
 * Checks that SynatServiceProxyInterceptor hands each ServiceProxy it stops using back through
 * that proxy's ServiceProxyRemover. Before each test, fresh mocks of the business service and the
 * remover are made. For service id "svc", client builds a mocked registry that returns a
 * ServiceProxy over those mocks, an interceptor with the given instance cache, and the client
 * proxy that the test calls. Without a cache, each proxy is expected to be released after its
 * call. With the client context's cache, the proxy stays until a remote failure.
 */
package pl.edu.sybeto.synat.api.services.connector;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Collections;

import net.sf.ehcache.Ehcache;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.remoting.RemoteAccessException;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxyRemover;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;

/** A service proxy that a client drops is released through its remover. */
public class SynatServiceProxyInterceptorTest {

	private Service service;

	/**
	 * Every ServiceProxy made in one test shares this mock, so times(n) counts the releases of all
	 * clients together.
	 */
	private ServiceProxyRemover remover;

	/**
	 * Runs before each test method, so the remover's call count starts at zero in every test.
	 */
	@BeforeMethod
	public void mocks() {
		service = mock(Service.class);
		remover = mock(ServiceProxyRemover.class);
	}

	private Service client(Ehcache cache) {
		ServiceRegistryFacade registry = mock(ServiceRegistryFacade.class);
		// thenReturn evaluates its argument once, so this registry returns the same ServiceProxy
		// on every lookup; each client call builds a new registry and a new proxy.
		when(registry.getService("svc", Service.class)).thenReturn(
				new ServiceProxy<Service>(service, Collections.<String, String> emptyMap(), remover));
		SynatServiceInfo<Service> info = new SynatServiceInfo<Service>();
		info.setServiceId("svc");
		info.setBusinessInterface(Service.class);
		info.setServiceRegistry(registry);
		SynatServiceProxyInterceptor<Service> interceptor = new SynatServiceProxyInterceptor<Service>(info);
		interceptor.setServiceInstanceCache(cache);
		return interceptor.createProxy();
	}

	@Test
	public void proxyDroppedAfterEachCallWithoutCacheIsReleased() {
		// Two clients with one call each: each proxy is released once, which gives two calls on
		// the shared remover.
		client(null).getServiceId();
		client(null).getServiceId();
		verify(remover, times(2)).removeServiceProxy();
	}

	@Test
	public void proxyDroppedFromTheClientContextsCacheOnRemoteFailureIsReleased() {
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		// Loads the client context's bean definitions into a plain bean factory; getBean creates
		// the cache bean, and the finally block destroys it.
		new XmlBeanDefinitionReader(factory).loadBeanDefinitions("classpath:pl/edu/sybeto/synat/api/services/spring/synat-client-context.xml");
		try {
			Service client = client(factory.getBean("serviceInstanceCache", Ehcache.class));
			client.getServiceId();
			// After a successful call the proxy is kept in the cache, so nothing has been released
			// yet.
			verify(remover, times(0)).removeServiceProxy();
			when(service.getServiceId()).thenThrow(new RemoteAccessException("down"));
			try {
				// The failure reaches the caller and is caught here, because the test checks only
				// the release.
				client.getServiceId();
			} catch (RemoteAccessException expected) {
			}
			// A plain verify means exactly once: the cached proxy is dropped after the failure.
			verify(remover).removeServiceProxy();
		} finally {
			factory.destroySingletons();
		}
	}
}
