/*
 * Exposes a service over REST by handing a proxied instance to beans already living in the
 * service's own Spring context, rather than registering a handler itself. registerService builds
 * the endpoint URI from the export config and the service id, then applies the base class's
 * streaming, statistics and security advice. It injects the proxy into every SecureServiceAware
 * bean of that context, found through the deployed-services holder. The deployment result carries
 * no exporter and unregister does nothing, so injected beans keep the proxy after unregistration.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.security.SecureServiceAware;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

public class RestSynatServiceExporter extends BaseExporter implements ServiceExporter {

    private static final Logger logger = LoggerFactory.getLogger(RestSynatServiceExporter.class);
    

    private static final String[] SUPPORTED_PROTOCOLS = new String[] { "rest", };

    /**
     * Allow for injecting deployedServicesData
     */
    private DeployedServicesDataHolder deployedServicesData;

    public RestSynatServiceExporter() {
    }

    public void setDeployedServicesData(DeployedServicesDataHolder deployedServicesData) {
        this.deployedServicesData = deployedServicesData;
    }

    @Override
    public InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess, Class<? extends Service> serviceInterface, Map<String, String> serviceFeatures) {
        int httpPort = getExportConfig().getHttpPort();
        String hostName = getExportConfig().getHostName();
        String remoteContext = getExportConfig().getHttpContext();

        String serviceId = service.getServiceId();
        // a url pattern is : http://host:port/[context]/serviceId
        String url = "http://" + hostName + ":" + httpPort + "/" + remoteContext + "/" + serviceId;
        URI location = URI.create(url);

        Map<String, String> protocolFeatures = new HashMap<String, String>();
        ConnectionDescriptor connectionDescriptor = new ConnectionDescriptor(location, "rest", protocolFeatures);

        // Any streaming URL is written into protocolFeatures, which the descriptor above was built
        // from.
        Service proxyServiceForExport = proxyServiceForExport(service, serviceAccess, protocolFeatures);
        
        // we have to inject Service into controller.
        injectService(serviceId, proxyServiceForExport);

        return new InternalConnectionDeploymentResult(connectionDescriptor, null, this);
    }

    /**
     * Finds the SecureServiceAware beans of the service's context and injects the given service into them.
     * 
     * @param serviceId
     * @param service
     */
    private void injectService(String serviceId, Service service) {
        // Without the holder the service is still described as exported, but no bean receives it.
        if (deployedServicesData == null) {
            logger.warn("deployedServicesData is not defined no secure service injection will take place.");
            return;
        }
        SpringContextServiceReference serviceReference = deployedServicesData.getServiceReferenceById(serviceId);
        ApplicationContext context = serviceReference.getApplicationContext();
        // Every SecureServiceAware bean in the service's context, not only controllers, gets the
        // same proxy instance.
        Map<String, SecureServiceAware> beansOfType = context.getBeansOfType(SecureServiceAware.class);
        Collection<SecureServiceAware> collection = beansOfType.values();
        for (SecureServiceAware secureServiceAware : collection) {
            secureServiceAware.setSecureService(service);
        }
    }

    @Override
    public void unregister(InternalConnectionDeploymentResult deployment) {

    }

    @Override
    public String[] getSupportedProtocols() {
        return SUPPORTED_PROTOCOLS;
    }

}
