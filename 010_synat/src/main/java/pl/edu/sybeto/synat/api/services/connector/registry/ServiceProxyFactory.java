package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

public interface ServiceProxyFactory
{

    /**
     * Method build proxy for service
     *
     * @param connectionDescriptor connection descriptor of service
     * @param localInterface local interface for service
     * @param serviceId id of service
     * @param features features of service
     *
     * @return service proxy
     */
    <T> ServiceProxy<T> buildProxy(ConnectionDescriptor connectionDescriptor,
                                         Class<T> localInterface, String serviceId, Map<String, String> features);

    /**
     * Each protocol is matched exactly against ConnectionDescriptor.getProtocol(). The array must
     * not be null.
     */
    String[] getProtocols();

    <T> boolean isApplicable(final ConnectionDescriptor connectionDescriptor, final Class<T> localInterface, final String serviceId);
}
