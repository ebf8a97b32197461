package pl.edu.sybeto.synat.container.exporter;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

/**
 * Exports services for accessible from external sources.
 *
 */
public interface ServiceExporter {

    /**
     *
     * @param serviceAccess local service, proxied service, proxied and published service.
     */
    InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess, Class<? extends Service> serviceInterface,
            Map<String, String> serviceFeatures);

    /**
     * Protocol names this exporter handles, e.g. "rmi".
     */
    String[] getSupportedProtocols();

    /**
     * Must receive a result returned by registerService of the same exporter.
     */
    void unregister(InternalConnectionDeploymentResult exporter);

}
