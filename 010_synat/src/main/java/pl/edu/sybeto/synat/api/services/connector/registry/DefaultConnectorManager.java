/*
 * Picks a ServiceProxyFactory for a ServiceDescriptor and builds the proxy. createConnector walks
 * the descriptor's service locations in list order and, for each one, tries the factories in
 * collection iteration order. findAndCreateServiceProxy accepts a factory only if one of its
 * protocols equals the location's protocol and isApplicable agrees. The first non-null proxy wins,
 * so location order outranks factory order.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public class DefaultConnectorManager implements ConnectorManager{

    private static final Logger logger = LoggerFactory.getLogger(DefaultConnectorManager.class);

    final Collection<ServiceProxyFactory> serviceProxyFactories;

    public DefaultConnectorManager(final Collection<ServiceProxyFactory> serviceProxyFactories){
        this.serviceProxyFactories = serviceProxyFactories;
    }

    @Override
    public <T> ServiceProxy<T> createConnector(final ServiceDescriptor descriptor, final Class<T> localInterface){
        // A null descriptor is the one case that returns null instead of throwing.
        if (descriptor == null) {
            logger.warn("unable to create connection to service as descriptor is null. ");
            return null;
        }

        List<ConnectionDescriptor> serviceLocations = descriptor.getServiceLocations();
        if (logger.isTraceEnabled()) {
            logger.trace("checking connections for {}.", descriptor);
        }
        if (serviceLocations != null) {
            for (ConnectionDescriptor connectionDescriptor : serviceLocations) {
                // Example: with locations [jms, rmi] and factories A {rmi} and B {jms}, A is
                // skipped at jms and B builds the proxy, even though A could serve rmi.
                for(ServiceProxyFactory proxyFactory : serviceProxyFactories){
                    ServiceProxy<T> serviceProxy = findAndCreateServiceProxy(descriptor, localInterface, connectionDescriptor, proxyFactory);
                    if(serviceProxy != null){
                        return serviceProxy;
                    }
                }
            }
        }
        // Reached when the locations are null or empty, or when no factory both matched and built
        // a proxy.
        throw new IllegalStateException("It's not possible to find proper connector for service"+descriptor.getServiceId());
    }

    private <T> ServiceProxy<T> findAndCreateServiceProxy(ServiceDescriptor descriptor, Class<T> localInterface, ConnectionDescriptor connectionDescriptor, ServiceProxyFactory proxyFactory) {
        String[] supportedProtocols = proxyFactory.getProtocols();
        for(String proxyProtocol : supportedProtocols){
            // The protocol match is an exact, case-sensitive String.equals.
            if (proxyProtocol.equals(connectionDescriptor.getProtocol())){
                String serviceId = descriptor.getServiceId();
                if(proxyFactory.isApplicable(connectionDescriptor, localInterface, serviceId)){
                    if (logger.isTraceEnabled()) {
                        logger.trace("connection will be created by {} using protocol {} ", proxyFactory, proxyProtocol);
                    }
                    // If buildProxy returns null, createConnector moves on to the next factory.
                    return proxyFactory.buildProxy(connectionDescriptor, localInterface, serviceId, descriptor.getFeatures());
                }
            }
        }
        return null;
    }
}
