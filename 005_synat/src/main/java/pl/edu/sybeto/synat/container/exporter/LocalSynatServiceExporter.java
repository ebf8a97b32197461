/*
 * Handles the "local" protocol by recording a connection descriptor with no URI, the protocol name
 * and an empty feature map. Nothing is proxied, registered or exposed, so the service access and
 * features go unused and unregister has nothing to undo. The result carries a null exporter.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

public class LocalSynatServiceExporter extends BaseExporter implements ServiceExporter {

    private static final String[] SUPPORTED_PROTOCOLS = new String[] {"local"}; 
    
    public LocalSynatServiceExporter() {
    }
    
    @Override
    public InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess,
            Class<? extends Service> serviceInterface, Map<String, String> serviceFeatures) {
        
        Map<String, String> protocolFeatures = new HashMap<String, String>();
        ConnectionDescriptor connectionDescriptor = null;
        
        // No location is passed to the descriptor, so no address is published for local access.
        connectionDescriptor = new ConnectionDescriptor(null, "local", protocolFeatures);
        
        return new InternalConnectionDeploymentResult(connectionDescriptor, null, this);
    }

    @Override
    public String[] getSupportedProtocols() {
        return SUPPORTED_PROTOCOLS;
    }

    @Override
    public void unregister(InternalConnectionDeploymentResult deployment) {
    }
}
