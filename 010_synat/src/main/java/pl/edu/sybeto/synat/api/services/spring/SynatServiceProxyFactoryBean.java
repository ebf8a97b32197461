/*
 * Spring factory that produces a service proxy. Setters write the service id, registry, protocols
 * and class loader into one SynatServiceInfo. getObject wraps that info in a new
 * SynatServiceProxyInterceptor together with the cache and event publisher. The class serves both
 * as a container FactoryBean and as an ObjectFactory injected into fields, and each getObject call
 * builds a fresh proxy.
 */
package pl.edu.sybeto.synat.api.services.spring;

import net.sf.ehcache.Ehcache;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.ObjectFactory;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.connector.SynatServiceInfo;
import pl.edu.sybeto.synat.api.services.connector.SynatServiceProxyInterceptor;
import pl.edu.sybeto.synat.api.services.connector.events.ServiceInvocationEventPublisher;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;

/**
 * Fabryka beana radząca sobie z wszystkimi klientami jakich potrzeba do prawidłowego funkcjonowania usługi
 * dowolnego typu znajdującego się dowolnym miejscu w systemie.
 */
public class SynatServiceProxyFactoryBean<T extends Service> implements FactoryBean<Service>, ObjectFactory<T>, BeanClassLoaderAware {

	private final SynatServiceInfo<T> synatServiceInfo;
    private Ehcache serviceInstanceCache;
    private ServiceInvocationEventPublisher eventPublisher;
	
    public SynatServiceProxyFactoryBean(Class<T> businessInterface) {
	    // Delegates to the other constructor first, because the final info field must be assigned
	    // there before the interface can be set on it.
	    this(new SynatServiceInfo<T>());
	    synatServiceInfo.setBusinessInterface(businessInterface);
	}

	public SynatServiceProxyFactoryBean(SynatServiceInfo<T> synatServiceInfo) {
	    this.synatServiceInfo = synatServiceInfo;
	}
	
	@Override
	public T getObject() {
		String serviceId = synatServiceInfo.getServiceId();
        // Without a service id no proxy is built and null is returned, so a bean configured
        // without setServiceId yields null.
        if (StringUtils.isEmpty(serviceId)) {
            return null;
        }
		SynatServiceProxyInterceptor<T> serviceInterceptor = new SynatServiceProxyInterceptor<>(synatServiceInfo);
		serviceInterceptor.setServiceInstanceCache(serviceInstanceCache);
		serviceInterceptor.setEventPublisher(eventPublisher);
		return serviceInterceptor.createProxy();
	}

	@Override
	public Class<?> getObjectType() {
		return synatServiceInfo.getBusinessInterface();
	}

	@Override
	public boolean isSingleton() {
		// Reported as a singleton, so the container caches its first result; direct calls to
		// getObject still create a new proxy each time.
		return true;
	}

	public void setServiceInstanceCache(Ehcache cache) {
		this.serviceInstanceCache = cache;
	}
	
	public void setServiceRegistry(ServiceRegistryFacade serviceRegistry) {
	    synatServiceInfo.setServiceRegistry(serviceRegistry);
	}

	public void setServiceId(String serviceId) {
        synatServiceInfo.setServiceId(serviceId);
    }

	@Override
	public void setBeanClassLoader(ClassLoader classLoader) {
		synatServiceInfo.setClassLoader(classLoader);
	}
	
	public void setProtocols(String[] protocols) {
	    synatServiceInfo.setProtocols(protocols);
	}
	
	public void setEventPublisher(ServiceInvocationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }
}
