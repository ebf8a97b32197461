/*
 * Looks up SpringContextServiceFactory instances in the OSGi service registry through the bundle
 * context injected by setBundleContext, which must be called before either lookup.
 * getServiceFactories returns a factory for every registered reference, while getServiceFactory
 * builds an LDAP-style filter on the bundleId and serviceDefinitionId properties and demands
 * exactly one match. Filter syntax errors and missing or ambiguous matches surface as
 * ServiceCreationException.
 */
package pl.edu.sybeto.synat.container.deploy.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.eclipse.gemini.blueprint.context.BundleContextAware;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceCreationException;
import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;

/**
 * OSGi service factory context. Use OSGi Service Registry as source for service factories.
 *
 */
public class OsgiServiceFactoryContext implements ServiceFactoryContext, BundleContextAware {

    /**
     * Stays null until setBundleContext runs, so any lookup made before injection throws
     * NullPointerException.
     */
    BundleContext bundleContext;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<SpringContextServiceFactory> getServiceFactories() {
        ServiceReference[] serviceReferences;
        try {
            // A null filter puts no constraint on service properties, so only the class name
            // selects references.
            serviceReferences = bundleContext.getAllServiceReferences(SpringContextServiceFactory.class.getName(), null);
        } catch (InvalidSyntaxException e) {
            throw new ServiceCreationException(e);
        }
        // The registry signals "no match" with null rather than an empty array, so both cases map
        // to an empty list.
        if (serviceReferences == null || serviceReferences.length == 0) {
            return Collections.emptyList();
        } else {
            List<SpringContextServiceFactory> serviceFactories = new ArrayList<SpringContextServiceFactory>();
            for (int i = 0 ; i < serviceReferences.length; i++) {
                SpringContextServiceFactory serviceFactory =
                        (SpringContextServiceFactory) bundleContext.getService(serviceReferences[i]);
                serviceFactories.add(serviceFactory);
            }
            return serviceFactories;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public SpringContextServiceFactory getServiceFactory(String bundleId, String serviceDefinitionId) {
        // For bundleId "a(b" and serviceDefinitionId "svc" the filter becomes
        // "(&(bundleId=a\(b)(serviceDefinitionId=svc))".
        String filter = createFilter(bundleId, serviceDefinitionId);
        ServiceReference[] serviceReferences;
        try {
            serviceReferences = bundleContext.getAllServiceReferences(SpringContextServiceFactory.class.getName(), filter);
        } catch (InvalidSyntaxException e) {
            throw new ServiceCreationException(e);
        }
        // Same null-or-empty convention as getServiceFactories, but here a missing factory is an
        // error, not an empty result.
        if (serviceReferences == null || serviceReferences.length == 0) {
            throw new ServiceCreationException("Could not found service '{}' for filter '{}'", LocalService.class.getName(), filter);    
        } else if (serviceReferences.length > 1) {
            // Two registrations carrying identical bundleId and serviceDefinitionId are treated as
            // ambiguous rather than picking one.
            throw new ServiceCreationException("Too many services '{}' found for filter '{}'", LocalService.class.getName(), filter);
        } else {
            ServiceReference serviceFactoryReference = serviceReferences[0];
            return (SpringContextServiceFactory) bundleContext.getService(serviceFactoryReference);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.gemini.blueprint.context.BundleContextAware#setBundleContext(org.osgi.framework.BundleContext)
     */
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Both values are escaped before insertion, so caller input cannot add or close filter
     * clauses.
     */
    private String createFilter(String bundleId, String serviceDefinitionId) {
        StringBuilder sb = new StringBuilder();
        sb.append("(&(");
        sb.append("bundleId");
        sb.append("=");
        sb.append(escapeFilterValue(bundleId));
        sb.append(")(");
        sb.append("serviceDefinitionId");
        sb.append("=");
        sb.append(escapeFilterValue(serviceDefinitionId));
        sb.append("))");
        return sb.toString();
    }

    /**
     * Escapes characters that have a special meaning in OSGi filter values.
     */
    private static String escapeFilterValue(String value) {
        // StringBuilder.append of a null String writes the text "null", so a null id filters on
        // that literal.
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Each special character gets one preceding backslash, so "a*b" becomes "a\*b" and '*'
            // no longer acts as a substring wildcard.
            if (c == '\\' || c == '*' || c == '(' || c == ')') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

}
