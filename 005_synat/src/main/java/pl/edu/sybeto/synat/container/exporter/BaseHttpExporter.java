/*
 * Base for exporters that serve a service over HTTP: it names the endpoint, builds its absolute
 * URI from the export config, and registers or removes the request handler in the dynamic handler
 * mapping. registerExporter stores the handler's mapping key under the "serviceName" property of
 * the deployment result, and unregisterExporterAsHandler later reads that same property to remove
 * it, so the two work as a pair. dynamicHandlerMapping must be injected before either is called.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.HttpRequestHandler;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.exporter.stateful.StatefulHttpServiceExporterFactory;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;
import pl.edu.sybeto.synat.services.remoting.api.UrlUtil;
import pl.edu.sybeto.synat.web.handler.DynamicHandlerMapping;

public abstract class BaseHttpExporter extends BaseExporter implements ServiceExporter {

    private static final Logger               logger               = LoggerFactory.getLogger(BaseHttpExporter.class);

    /**
     * Key in the deployment result's properties that holds the handler-mapping name; it is
     * distinct from ExportConfig's "remote.serviceName".
     */
    public static final String                PROPERTY_KEY_SERVICE_NAME = "serviceName";

    protected DynamicHandlerMapping           dynamicHandlerMapping;

    protected StatefulHttpServiceExporterFactory exporterFactory;

    public BaseHttpExporter() {
    }

    public void setDynamicHandlerMapping(DynamicHandlerMapping dynamicHandlerMapping) {
        this.dynamicHandlerMapping = dynamicHandlerMapping;
    }

    public void setExporterFactory(StatefulHttpServiceExporterFactory exporterFactory) {
        this.exporterFactory = exporterFactory;
    }

    /**
     * Unregisters given exporter from dynamicHandlerMapping
     * 
     * @param deployment
     * @param dynamicHandlerMapping
     */
    protected void unregisterExporterAsHandler(InternalConnectionDeploymentResult deployment, DynamicHandlerMapping dynamicHandlerMapping) {
        Object exporter = deployment.getExporter();
        
        String serviceName = deployment.getProperty(PROPERTY_KEY_SERVICE_NAME);
        
        // Removal is keyed by the stored name, and the returned handler is compared by identity; a
        // mismatch is only logged, not thrown, and nothing is re-registered.
        Object unregisterRemoteExporter = dynamicHandlerMapping.unregisterRemoteExporter(serviceName);
        if(unregisterRemoteExporter!=exporter){
            logger.error("unregistration problem: removed exporter is different then original exporter!:\n"+
                    "original: "+exporter+"\n"+
                    "unregistered: "+unregisterRemoteExporter);
        }
    }

    /**
     * Registers exported bean in dynamicHandlerMapping.
     * 
     * @param exporter
     * @param serviceName
     * @param connectionDescriptor
     */
    protected final InternalConnectionDeploymentResult registerExporter(HttpRequestHandler exporter, String serviceName,
            ConnectionDescriptor connectionDescriptor) {
        // The handler is made reachable before the result is built, under the same name that is
        // stored in the result for later removal.
        dynamicHandlerMapping.registerNewRemoteExporter(serviceName, exporter);
        
        logger.debug("created exporter: {}",exporter);

        InternalConnectionDeploymentResult result =  new InternalConnectionDeploymentResult(connectionDescriptor, exporter, this);
        result.addProperty(PROPERTY_KEY_SERVICE_NAME, serviceName);
        return result;
    }

    protected String generateUrlName(Service service, String protocolName) {
        // A configured service name is used as is for every service and protocol; otherwise the
        // name is derived, e.g. service id search with protocol hessian gives "/search_hessian".
        String urlName = getExportConfig().getServiceName();
        if (urlName == null) {
            urlName = "/" + service.getServiceId() + "_" + protocolName;
        }
        return urlName;
    }

    protected URI createUri(String urlName) {
        int httpPort = getExportConfig().getHttpPort();
        String hostName = getExportConfig().getHostName();
        String remoteContext = getExportConfig().getHttpContext();

        StringBuilder url = new StringBuilder("http://");
        url.append(hostName).append(":").append(httpPort);
        UrlUtil.appendWithSingleSlash(url, remoteContext);
        UrlUtil.appendWithSingleSlash(url, urlName);
        return URI.create(url.toString());
    }
}
