/*
 * Describes how to reach a service over JMS without creating any handler. Only a service that
 * itself implements JmsBrokerDeployerConfig yields a connection descriptor, built from its broker
 * URL with destination, serialization and redelivery settings as protocol features. Any other
 * service gets a deployment result with a null descriptor, and every result has a null exporter.
 * Service access and service features are not consulted, and unregister has nothing to undo.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;
import pl.edu.sybeto.synat.services.jms.JmsBrokerDeployerConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;

public class JmsExporter implements ServiceExporter {

    private static final String[] PROTOCOLS = new String[] {"jms"}; 
    
    public JmsExporter() {
    }
    
    @Override
    public InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess,
            Class<? extends Service> serviceInterface, Map<String, String> serviceFeatures) {
        
        Map<String, String> protocolFeatures = new HashMap<String, String>();
        ConnectionDescriptor connectionDescriptor = null;
        
        if (service instanceof JmsBrokerDeployerConfig) {
            JmsBrokerDeployerConfig config = (JmsBrokerDeployerConfig)service;
            String brokerUrl = config.getBrokerUrl();
            // A null broker URL fails here with IllegalArgumentException before anything is built;
            // URI.create below throws the same exception for malformed URLs.
            Assert.notNull(brokerUrl);
            
            configureProtocolFeatures(protocolFeatures, config);
            
            connectionDescriptor = new ConnectionDescriptor(URI.create(brokerUrl), "jms", protocolFeatures);            
        }
        
        return new InternalConnectionDeploymentResult(connectionDescriptor, null, this);
    }

    private void configureProtocolFeatures(Map<String, String> protocolFeatures, JmsBrokerDeployerConfig config) {
        String destinationName = config.getDestinationName();
        String destinationType = config.getDestinationType();
        JmsSerializationType serializationType = config.getSerializationType();
        // The destination name is required, but the destination type is stored even when it is
        // null.
        Assert.notNull(destinationName);
                
        protocolFeatures.put("destinationName", destinationName);
        protocolFeatures.put("destinationType", destinationType);
        if (serializationType != null) {
            // Stored by enum constant name.
            protocolFeatures.put("serializationType", serializationType.name());
        }
              
        String backOffMultiplier = config.getBackOffMultiplier();
        String redeliveryDelay = config.getRedeliveryDelay();
        String maximumRedeliveries = config.getMaximumRedeliveries();
        
        addToMapIfNotNull(protocolFeatures, "backOffMultiplier", backOffMultiplier);
        addToMapIfNotNull(protocolFeatures, "redeliveryDelay", redeliveryDelay);
        addToMapIfNotNull(protocolFeatures, "maximumRedeliveries", maximumRedeliveries);
        
    }

    private void addToMapIfNotNull(Map<String, String> protocolFeatures, String name, String value) {
        // Blank values are skipped as well as null ones: null, an empty string or "  " all leave
        // the key absent.
        if(StringUtils.isNotBlank(value)) {
            protocolFeatures.put(name, value);
        }
    }
    
    @Override
    public String[] getSupportedProtocols() {
        return PROTOCOLS;
    }

    @Override
    public void unregister(InternalConnectionDeploymentResult deployment) {
    }
}
