/*
 * Pairs the OSGi reference to a deployed LocalService with the Spring context that published it.
 * getLocalService fetches the service through the context of the bundle that registered it, and
 * destroy shuts the Spring context down.
 */
package pl.edu.sybeto.synat.platform.osgi.impl;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;

public class OsgiSpringContextServiceReference implements SpringContextServiceReference {

    private final ServiceReference serviceReference;

    private final ConfigurableApplicationContext applicationContext;

    public OsgiSpringContextServiceReference(
            ServiceReference serviceReference, ConfigurableApplicationContext applicationContext) {
        this.serviceReference = serviceReference;
        this.applicationContext = applicationContext;
    }

    @Override
    public LocalService getLocalService() {
        BundleContext context = serviceReference.getBundle().getBundleContext();
        return (LocalService) context.getService(serviceReference);
    }

    @Override
    public void destroy() {
        // stop runs before close, so lifecycle beans get their stop callbacks before the context
        // is destroyed.
        applicationContext.stop();
        applicationContext.close();
    }

    @Override
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
