/*
 * On start, this code reads bundle.xml through the activator's class loader and turns it into a
 * bundle definition. It then registers one OSGi service factory for each service definition that
 * sets an OSGi context path, tagging each factory with its bundle id and definition id. The
 * registrations go into a list, and stop walks that list to unregister each factory and have it
 * destroy the services it made. start must run before stop, because the list is only created in
 * start.
 */
package pl.edu.sybeto.synat.platform.osgi.activator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.BundleTranslator;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.platform.osgi.impl.OsgiSpringContextServiceFactory;

public class SpringContextBundleActivator implements BundleActivator {

    /**
     * Messages from this activator are logged under the BundleTranslator category, not under this
     * class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BundleTranslator.class);

    public static final String BUNDLE_CONF_FILE = "bundle.xml";

    private List<ServiceRegistration> serviceFactoryRegistrationList;

    public SpringContextBundleActivator() {
        super();

        LOG.info("Spring Context Bundle Activator starting...");
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // A fresh list on every start means a restarted bundle never carries registrations over
        // from an earlier run.
        serviceFactoryRegistrationList = new ArrayList<>();

        // The activator's own class loader is the one that finds bundle.xml at the bundle root,
        // and the translator is given the same loader.
        ClassLoader classLoader = this.getClass().getClassLoader();
        BundleTranslator bundleTranslator = new BundleTranslator(classLoader);

        InputStream inputStream = classLoader.getResourceAsStream(BUNDLE_CONF_FILE);
        // A missing configuration file makes start fail before any factory is registered.
        if (inputStream == null) {
            throw new GeneralServiceException(String.format("Bundle configuration file '%s' not found", BUNDLE_CONF_FILE));
        }

        BundleDefinition bundle = bundleTranslator.unmarshallBundle(inputStream, BUNDLE_CONF_FILE);

        List<ServiceDefinition> serviceDefinitions = bundle.getServiceDefinitions();
        for (ServiceDefinition serviceDefinition : serviceDefinitions) {
            String bundleId = bundle.getBundleId();
            String serviceDefId = serviceDefinition.getServiceDefinitionId();

            // if osgi context path is not set, service will not be registered in osgi as a service factory
            if (StringUtils.isEmpty(serviceDefinition.getOsgiContextPath())) {
                LOG.info("Service Definition [{}] in bundle [{}] will not registered in osgi, "
                                + "because osgiContextPath is not set.",
                        serviceDefId, bundleId
                );
                continue;
            }

            SpringContextServiceFactory serviceFactory =
                    new OsgiSpringContextServiceFactory(context, bundle, serviceDefinition);

            // These properties let consumers pick a factory with an OSGi filter such as
            // (&(bundleId=b1)(serviceDefinitionId=d1)).
            Hashtable<String, String> properties = new Hashtable<>();
            properties.put("bundleId", bundleId);
            properties.put("serviceDefinitionId", serviceDefId);

            // The factory is registered under the SpringContextServiceFactory interface name, so
            // lookups by that interface find it.
            ServiceRegistration serviceRegistration = context.registerService(
                    SpringContextServiceFactory.class.getName(), serviceFactory, properties
            );

            LOG.info("Service factory (bundleId: '{}') for service definition of id '{}' registered", bundleId, serviceDefId);

            // Kept so stop can reach both the registration and the factory object.
            serviceFactoryRegistrationList.add(serviceRegistration);
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        for (ServiceRegistration serviceRegistration : serviceFactoryRegistrationList) {
            ServiceReference serviceReference = serviceRegistration.getReference();

            // The factory is fetched while the registration is still live, because the reference
            // can no longer hand out the service after unregister.
            SpringContextServiceFactory serviceFactory =
                    (SpringContextServiceFactory) context.getService(serviceReference);

            serviceRegistration.unregister();
            // The factory is unregistered first, so no new consumer can obtain it while its
            // services are being destroyed.
            serviceFactory.destroyFactory();
        }
    }
}
