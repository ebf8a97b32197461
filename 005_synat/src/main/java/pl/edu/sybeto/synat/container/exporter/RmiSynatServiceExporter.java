/*
 * Publishes container services over RMI with Spring's RmiServiceExporter and withdraws them again.
 * registerService wraps the service through the inherited proxyServiceForExport, builds and starts
 * an exporter on the configured registry, and returns a deployment result holding an rmi URI, the
 * exporter and this object. unregister later takes that result back and destroys its exporter,
 * while destroy, run as a DisposableBean, destroys every exporter still tracked.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.net.URI;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.remoting.rmi.RmiServiceExporter;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

/**
 * {@link ServiceExporter} that can export Service using RMI.
 *
 */
public class RmiSynatServiceExporter extends BaseExporter implements ServiceExporter, DisposableBean {

    private static final String[] SUPPORTED_PROTOCOLS = new String[] { "rmi" };

    private static final Logger logger = LoggerFactory.getLogger(RmiSynatServiceExporter.class);

    /**
     * Exporters that have started and not yet been unregistered; destroy walks whatever is left
     * here.
     */
    private final List<RmiServiceExporter> allExporters = new ArrayList<RmiServiceExporter>();

    /**
     * RMI register to use.
     */
    private Registry registry;

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getSupportedProtocols() {
        return SUPPORTED_PROTOCOLS;
    }

    /**
     * Sets the RMI registry to register services in.
     */
    public void setRegistry(Registry registry) {
        this.registry = registry;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess,
            Class<? extends Service> serviceInterface, Map<String, String> serviceFeatures) {
        int registryPort = getExportConfig().getRmiRegistryPort();
        String hostName = getExportConfig().getHostName();

        // Handed to proxyServiceForExport and then to the descriptor, so whatever that call puts
        // in it is published with the location.
        Map<String, String> protocolFeatures = new HashMap<String, String>();
        Service proxiedService = proxyServiceForExport(service, serviceAccess, protocolFeatures);

        RmiServiceExporter exporter = createExporter(proxiedService, serviceInterface);

        URI location = URI.create("rmi://" + hostName + ":" + registryPort + "/" + service.getServiceId());
        ConnectionDescriptor connectionDescriptor = new ConnectionDescriptor(location, "rmi", protocolFeatures);
        InternalConnectionDeploymentResult result = new InternalConnectionDeploymentResult(connectionDescriptor,
                exporter, this);
        return result;
    }

    /**
     * Any failure, checked or not, is logged and rethrown as IllegalStateException, and the
     * exporter is then not tracked.
     */
    private RmiServiceExporter createExporter(Service service, Class<? extends Service> serviceInterface) {
        try {
            final ClassLoader classLoader = service.getClass().getClassLoader();
            // the exporter is created with the service's class loader as the thread context class loader
            final ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
            final RmiServiceExporter serviceExporter;
            try {
                serviceExporter = new RmiServiceExporter();
            } finally {
                // overrideThreadContextClassLoader returns null when no override was needed, so
                // the old loader is put back only if it was replaced; only the constructor runs
                // under the override.
                if (originalClassLoader != null) {
                    Thread.currentThread().setContextClassLoader(originalClassLoader);
                }
            }
            serviceExporter.setService(service);
            serviceExporter.setServiceName(service.getServiceId());
            serviceExporter.setServiceInterface(serviceInterface);
            // Each exporter takes whatever registry is set at the time it is created.
            serviceExporter.setRegistry(registry);
            serviceExporter.setBeanClassLoader(classLoader);
            // Exports the service and binds it under its service id; adding it to allExporters
            // only after this keeps failed exports out of the list.
            serviceExporter.afterPropertiesSet();
            allExporters.add(serviceExporter);
            logger.debug("created RmiServiceExporter: " + serviceExporter);
            return serviceExporter;
        } catch (Exception e) {
            logger.error("Unable to create RMI exporter.", e);
            throw new IllegalStateException("Unable to create RMI exporter.", e);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister(InternalConnectionDeploymentResult deployment) {
        final Object exporter = deployment.getExporter();
        if (exporter instanceof RmiServiceExporter) {
            final RmiServiceExporter rmiExporter = (RmiServiceExporter) exporter;
            try {
                // If this throws RemoteException the exporter stays tracked and the failure is
                // rethrown as IllegalStateException.
                rmiExporter.destroy();
            } catch (RemoteException e) {
                throw new IllegalStateException("Exception while unregistering service.", e);
            }
            allExporters.remove(rmiExporter);
        } else {
            // Only results whose exporter came from this class are accepted; anything else is
            // logged and rejected.
            logger.error("Exporter should be RmiServiceExporter type, not: " + exporter.getClass());
            throw new IllegalArgumentException("Exporter should be RmiServiceExporter type");
        }

    }

    public void destroy() throws RemoteException {
        // The first RemoteException ends the loop and propagates, leaving later exporters
        // undestroyed.
        logger.warn("Destroying {} exporters", allExporters.size());
        for (RmiServiceExporter exporter : allExporters) {
            exporter.destroy();
        }
    }

}
