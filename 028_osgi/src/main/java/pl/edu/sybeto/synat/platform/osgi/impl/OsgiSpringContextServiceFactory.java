/*
 * A factory for one service definition that creates new service instances. It checks the caller's
 * properties against the definition, fills in defaults, merges the general properties, and deploys
 * through a new deployer. It records the id of each service it creates. destroyFactory passes
 * every recorded id to the destroyer given through setServiceDestroyer, and does nothing if no
 * destroyer was set.
 */
package pl.edu.sybeto.synat.platform.osgi.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;

import pl.edu.sybeto.synat.api.services.ServiceDestroyer;
import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceProperty;
import pl.edu.sybeto.synat.api.services.definition.ServicePropertyException;

public class OsgiSpringContextServiceFactory implements SpringContextServiceFactory {

    private final ServiceDefinition  serviceDefinition;

    private final BundleContext bundleContext;

    private final BundleDefinition bundle;

    /**
     * Ids of the services this factory deployed. Being a set, an id created twice is listed once.
     */
    private final Set<String> createdServices;

    /**
     * This is optional and set after construction, so it may still be null when destroyFactory
     * runs.
     */
    private ServiceDestroyer serviceDestroyer;

    public OsgiSpringContextServiceFactory(BundleContext bundleContext, BundleDefinition bundle,
            ServiceDefinition serviceDefinition) {

        this.createdServices = new HashSet<>();
        this.bundleContext = bundleContext;
        this.bundle = bundle;
        this.serviceDefinition = serviceDefinition;

    }

    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    public BundleDefinition getBundle() {
        return bundle;
    }

    @Override
    public SpringContextServiceReference create(String serviceId,
            Map<String, String> serviceProperties, Map<String, String> generalProperties) {

        Map<String, String> updatedProperties = checkAndUpdateProperties(serviceProperties);
        // General properties skip the definition check and overwrite service properties of the
        // same name: service {a=1} with general {a=2} gives a=2.
        updatedProperties.putAll(generalProperties);

        OsgiSpringContextServiceDeployer deployer = new OsgiSpringContextServiceDeployer(bundleContext);
        SpringContextServiceReference serviceReference = deployer.deploy(serviceDefinition, serviceId,
                updatedProperties);
        // The id is recorded only after deploy returns, so a failed deploy is never passed to the
        // destroyer.
        createdServices.add(serviceId);
        return serviceReference;
    }

    /**
     * Rejects any name the definition does not declare, and fills each missing declared property
     * from its default. Example: p has default x and q is required with no default. Then {q=1}
     * gives {q=1, p=x}, {} throws for q, and {z=1} throws because z is undeclared.
     */
    private Map<String, String> checkAndUpdateProperties(Map<String, String> properties) throws ServicePropertyException {
        Map<String, ServiceProperty> definedPropertyMap = new HashMap<>();
        List<ServiceProperty> definedProperties = serviceDefinition.getProperties();

        // a map of defined properties for easy search
        for (ServiceProperty property : definedProperties) {
            definedPropertyMap.put(property.getName(), property);
        }

        // check if all properties from property map are defined in service definition
        for (String propertyName : properties.keySet()) {
            if (! definedPropertyMap.containsKey(propertyName)) {
                throw new ServicePropertyException(
                        "Property of name '{}' is not defined in service '{}'",
                        propertyName, serviceDefinition.getName()
                );
            }
        }

        // update missing properties with default values if possible
        Map<String, String> result = new HashMap<>(properties);
        for (ServiceProperty definedProperty : definedProperties) {
            String propertyName = definedProperty.getName();

            if (result.containsKey(propertyName)) {
                continue;
            }

            String defaultValue = definedProperty.getDefaultValue();
            // A default is applied before the required check, so a required property that has a
            // default never fails.
            if (defaultValue != null) {
                result.put(propertyName, defaultValue);
                continue;
            }

            boolean isRequired = definedProperty.isRequired();
            if (isRequired) {
                throw new ServicePropertyException(
                        "Property of name '{}' is required for service '{}'",
                        propertyName, serviceDefinition.getName()
                );
            }
        }

        return result;
    }

    @Override
    public void destroyFactory() {
        if (serviceDestroyer != null) {
            for (String serviceId : createdServices) {
                serviceDestroyer.destroy(serviceId);
            }
        }
    }

    public void setServiceDestroyer(ServiceDestroyer serviceDestroyer) {
        this.serviceDestroyer = serviceDestroyer;
    }

}
