package pl.edu.sybeto.synat.container.model;

import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.LocalService;

/**
 * Representation of reference to the service.
 * 
 */
public class ServiceReference {

    /**
     * Reference to application context where the service is deployed.
     */
    private final ApplicationContext applicationContext;

    /**
     * Name of bean of the service in application context.
     */
    private final String beanName;

    /**
     * Returns reference to application context where the service is deployed.
     * @return reference to application context where the service is deployed
     */
    public ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * Returns name of bean of the service in application context.
     * @return name of bean of the service in application context
     */
    public String getBeanName() {
        return this.beanName;
    }

    /**
     * Creates new reference to service.
     * @param applicationContext reference to application context where the service is deployed
     * @param beanName name of bean of the service in application context
     */
    public ServiceReference(final ApplicationContext applicationContext, final String beanName) {
        // Neither argument is checked here, so a null context only fails once getLocalService is
        // called.
        this.applicationContext = applicationContext;
        this.beanName = beanName;
    }
    
    /**
     * Returns the reference to the local service.
     * @return the reference to the local service
     */
    public LocalService getLocalService() {
        // The bean is looked up again on every call, so the result follows the bean's scope in
        // that context. Spring throws if no bean has this name or if the bean is not a
        // LocalService.
        ApplicationContext serviceContext = getApplicationContext();
        // TODO czy nie można zmienić na szukanie po id ???
        return serviceContext.getBean(beanName, LocalService.class);
    }
}
