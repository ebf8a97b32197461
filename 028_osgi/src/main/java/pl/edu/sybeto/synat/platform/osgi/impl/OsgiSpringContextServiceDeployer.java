/*
 * Builds a Gemini Blueprint Spring application context from a service definition's OSGi context
 * path. The service properties, the service id and the optional bean name are fed to it as
 * placeholder values. After refreshing the context, it looks up the single LocalService that
 * carries a matching serviceId property in the OSGi registry. The result pairs that OSGi reference
 * with the context, so the caller can reach the service and later close the context. If the lookup
 * fails, the context is closed before the exception propagates.
 */
package pl.edu.sybeto.synat.platform.osgi.impl;

import java.util.Map;
import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.eclipse.gemini.blueprint.context.support.OsgiBundleXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceCreationException;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;

/**
 * Deploys SpringContextService on OSGI platform.
 *
 */
public class OsgiSpringContextServiceDeployer {
    private static final Logger LOG = LoggerFactory.getLogger(OsgiSpringContextServiceDeployer.class);

    /**
     * The same bundle context backs the Spring context and the service lookup.
     */
    private final BundleContext bundleContext;

    public OsgiSpringContextServiceDeployer(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Deploys service of given serviceDefinition, serviceId and service properties in OSGi platform.
     *
     * @param serviceDefinition definition of service to be deployed
     * @param serviceId         service id of the service to be deployed
     * @param serviceProperties set of service properties for given service
     * @return service reference to deployed service
     */
    public SpringContextServiceReference deploy(
            final ServiceDefinition serviceDefinition, String serviceId, Map<String, String> serviceProperties
    ) {

        String contextPath = serviceDefinition.getOsgiContextPath();

        Properties properties = new Properties();
        // serviceId and serviceBeanName are put after the caller's map, so they override any
        // entries of those names in it.
        properties.putAll(serviceProperties);
        properties.put("serviceId", serviceId);

        if (serviceDefinition.getServiceBeanName() != null) {
            properties.put("serviceBeanName", serviceDefinition.getServiceBeanName());
        }

        // Lets the XML at contextPath use ${serviceId}, ${serviceBeanName} and each supplied
        // property, for example ${serviceId} resolving to s1.
        PropertyPlaceholderConfigurer placeholderConfigurer = new PropertyPlaceholderConfigurer();
        placeholderConfigurer.setProperties(properties);

        OsgiBundleXmlApplicationContext context = new OsgiBundleXmlApplicationContext();
        context.setBundleContext(bundleContext);

        // spring context path
        context.setConfigLocations(new String[]{contextPath});

        // add property values placeholder for spring
        context.addBeanFactoryPostProcessor(placeholderConfigurer);

        // Loads the XML and creates its beans. The lookup below relies on this refreshed context
        // having published a LocalService whose serviceId matches.
        context.refresh();

        ServiceReference serviceReference;
        // A failed lookup closes the freshly started context, so its beans do not stay running
        // with no reference to them.
        try {
            serviceReference = findServiceById(serviceId);
        } catch (RuntimeException e) {
            context.close();
            throw e;
        }

        // create local service reference
        SpringContextServiceReference osgiServiceReference =
                new OsgiSpringContextServiceReference(serviceReference, context);

        return osgiServiceReference;
    }

    /**
     * Requires exactly one match. No match, shown by a null or empty result, and more than one
     * match both throw ServiceCreationException.
     */
    private ServiceReference findServiceById(String serviceId) {

        String filter = createFilter(serviceId);

        ServiceReference[] serviceReferences = null;

        try {
            // getAllServiceReferences also returns services whose class may not be compatible with
            // this bundle's class space.
            serviceReferences = bundleContext.getAllServiceReferences(LocalService.class.getName(), filter);
        } catch (InvalidSyntaxException e) {
            // An escaped id should always give valid syntax; if it does not, the checked exception
            // is wrapped as the unchecked creation exception.
            throw new ServiceCreationException(e);
        }

        if (serviceReferences == null || serviceReferences.length == 0) {
            throw new ServiceCreationException("Could not found service of id '{}'", serviceId);
        }

        if (serviceReferences.length > 1) {
            throw new ServiceCreationException("Too many services of id '{}'", serviceId);
        }

        return serviceReferences[0];
    }

    /**
     * For example, id a(b) gives the filter (serviceId=a\(b\)).
     */
    private String createFilter(String serviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("serviceId").append("=").append(escapeFilterValue(serviceId)).append(")");
        return sb.toString();
    }

    // escapes characters that have a special meaning in OSGi filter values
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '*' || c == '(' || c == ')') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }
}
