/*
 * Before each Spring bean is initialised, scans the fields declared by its class and by every
 * superclass below Object for SynatServiceRef and SynatServiceRefFactory. A SynatServiceRef field
 * receives a ready service proxy. A SynatServiceRefFactory field receives a
 * SynatServiceProxyFactoryBean that builds proxies on request. Both paths share the registry,
 * class loader, instance cache and event publisher held by this processor, so these must be set
 * before beans are processed. postProcessAfterInitialization returns beans unchanged.
 */
package pl.edu.sybeto.synat.api.services.spring;

import java.lang.reflect.Field;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Ehcache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.util.ReflectionUtils;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.SynatServiceRefFactory;
import pl.edu.sybeto.synat.api.services.connector.SynatServiceInfo;
import pl.edu.sybeto.synat.api.services.connector.SynatServiceProxyInterceptor;
import pl.edu.sybeto.synat.api.services.connector.events.ServiceInvocationEventPublisher;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;

/**
 * Post procesor usprawniający konfigurację usług jako beanów spring'a. Post procesor
 * ten przeszukuje wszystkie properties każdego beana - które są typu {@link Field}.
 * Następnie szuka w nich adnotacji {@link SynatServiceRef} lub {@link SynatServiceRefFactory}.
 * Jeżeli takową znajdzie to dokonuje zastąpienia wartości danego properties klientem usługi
 * (lub fabryką klientów).
 * 
 */
public class SynatServiceRefPostProcessor implements BeanPostProcessor, BeanClassLoaderAware {

	Logger logger = LoggerFactory.getLogger(SynatServiceRefPostProcessor.class);
	
	private ServiceRegistryFacade serviceRegistry;
	private ClassLoader classLoader;
    /**
     * Held as Ehcache, although its setter accepts only the concrete Cache type.
     */
    private Ehcache serviceInstanceCache;
    private ServiceInvocationEventPublisher eventPublisher;
	
	public void setServiceRegistry(ServiceRegistryFacade serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	public void setServiceInstanceCache(Cache serviceInstanceCache) {
		this.serviceInstanceCache = serviceInstanceCache;
	}

	public void setEventPublisher(ServiceInvocationEventPublisher eventPublisher) {
		this.eventPublisher = eventPublisher;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		// Walking up the superclasses reaches private fields declared in parent classes, which
		// getDeclaredFields on the concrete class alone would miss; Object itself is skipped.
		Class<? extends Object> targetClass = bean.getClass();
		do {
			for (Field field : targetClass.getDeclaredFields()) {
				tryToInjectIntoField(bean, field);
			}
			targetClass = targetClass.getSuperclass();
		} while (targetClass != null && targetClass != Object.class);
		// The same instance is returned, so injection happens in place on the original bean.
		return bean;
	}

	private void tryToInjectIntoField(Object bean, Field field) {
		SynatServiceRef serviceRefAnnotiation = field.getAnnotation(SynatServiceRef.class);
		
		if (serviceRefAnnotiation != null) {
		    logger.trace("Field {} is annotated by {}!", field, serviceRefAnnotiation);
		    injectServiceRef(bean, field, serviceRefAnnotiation);
		}
		
		SynatServiceRefFactory serviceRefFactoryAnnotiation = field.getAnnotation(SynatServiceRefFactory.class);
		
		if(serviceRefFactoryAnnotiation != null) {
	        // When both annotations are present, the SynatServiceRef proxy has already been
	        // written to the field by this point, and bean creation then fails.
	        if(serviceRefAnnotiation != null) {
	            throw new BeanCreationException("Only one annotation ({} or {}) can be defined.", SynatServiceRef.class.getName(), SynatServiceRefFactory.class.getName());
	        }
	        logger.trace("Field {} is annotated by {}!", field, serviceRefFactoryAnnotiation);
	        injectServiceRefFactory(bean, field, serviceRefFactoryAnnotiation);
		}

	}

	private void injectServiceRefFactory(Object bean, Field field, SynatServiceRefFactory serviceRefFactoryAnnotiation) {
        // Unlike injectServiceRef, the interface is taken from the annotation as is, with no
        // fallback to the field type.
        String serviceId = serviceRefFactoryAnnotiation.serviceId();
        Class<? extends Service> businessInterface = serviceRefFactoryAnnotiation.serviceInterface();
        
        SynatServiceInfo<? extends Service> info = createInfo(businessInterface, field, serviceId, serviceRefFactoryAnnotiation.acceptableProtocols());
        
        SynatServiceProxyFactoryBean<? extends Service> factoryBean = new SynatServiceProxyFactoryBean<>(info);
        factoryBean.setServiceInstanceCache(serviceInstanceCache);
        factoryBean.setEventPublisher(eventPublisher);
        
        // The field receives the factory itself, not a proxy; a proxy is created only when the
        // bean calls getObject.
        changeFieldValue(bean, field, factoryBean);
    }

    private void injectServiceRef(Object bean, Field field, SynatServiceRef serviceRefAnnotiation) {
        String serviceId = serviceRefAnnotiation.serviceId();
        Class<? extends Service> businessInterface = serviceRefAnnotiation.serviceInterface();
        // When the annotation names only the base Service type, the interface is inferred from the
        // field. For example, a field declared as a Service sub-interface gets a proxy of that
        // sub-interface, while a field of an unrelated type aborts processing with a
        // RuntimeException.
        if (businessInterface == null || Service.class.equals(businessInterface)) {
            if (Service.class.isAssignableFrom(field.getType())) {
                businessInterface = (Class<? extends Service>) field.getType();
            }
            else {
                throw new RuntimeException("Field doesn't implement service interface: "+ field.getType());
            }
        }
        
        SynatServiceInfo<? extends Service> info = createInfo(businessInterface, field, serviceId, serviceRefAnnotiation.acceptableProtocols());
        
		SynatServiceProxyInterceptor<? extends Service> interceptor = new SynatServiceProxyInterceptor<>(info);
	    interceptor.setServiceInstanceCache(serviceInstanceCache);
	    interceptor.setEventPublisher(eventPublisher);
	    
	    // createProxy runs now, during post-processing, so the proxy exists before the bean's init
	    // methods run.
	    changeFieldValue(bean, field, interceptor.createProxy());
    }

    private void changeFieldValue(Object bean, Field field, Object value) {
        try {
            // makeAccessible allows private and protected fields to be written. A failure is only
            // logged and leaves the field as it was, so the bean starts without its service.
            ReflectionUtils.makeAccessible(field);
            field.set(bean, value);
        }
	    catch (Exception e) {
	        logger.error("Error while setting annotated field", e);
	    }
    }

    private <T extends Service> SynatServiceInfo<T> createInfo(Class<T> businessInterface, Field field, String serviceId, String[] protocols) {
        SynatServiceInfo<T> info = new SynatServiceInfo<>();
        info.setServiceRegistry(serviceRegistry);
        info.setServiceId(serviceId);
        info.setBusinessInterface(businessInterface);
        // An empty protocol array leaves the info's protocols untouched instead of setting an
        // empty list.
        if (protocols.length != 0) {
            info.setProtocols(protocols);
        }
        // The class loader comes from setBeanClassLoader and is null until the container calls it.
        info.setClassLoader(classLoader);
        return info;
    }

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public void setBeanClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
}
