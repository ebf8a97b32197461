/*
 * Hooks JMX management into each service's lifecycle. Before a service loads, it asks the
 * registrator for JMX properties and merges them into the deployment context. After loading, it
 * looks up the service's Spring context through the shared data holder, registers that context's
 * managers under the service id and stores the descriptors. Before destruction, it removes every
 * exporter made for that id.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.util.Map;

import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.container.deploy.DeploymentContext;
import pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;

/**
 * Processor for JMXServiceManager (new management concept of SYNAT platform)
 * 
 *
 */
public class JmxServiceManagerProcessor implements SynatServiceProcessor {

    private DeployedServicesDataHolder deployedServicesData;
    
    private ServiceManagerRegistrator registrator;
    
    public void setDeployedServicesData(DeployedServicesDataHolder deployedServicesData) {
        this.deployedServicesData = deployedServicesData;
    }

    public void setRegistrator(ServiceManagerRegistrator registrator) {
        this.registrator = registrator;
    }

    @Override
    public synchronized void afterServiceLoaded(DeploymentContext deploymentContext) {
        String serviceId = deploymentContext.getServiceId();
        // The service reference must already be in the data holder under this id by the time this
        // runs.
        SpringContextServiceReference serviceReference = deployedServicesData.getServiceReferenceById(serviceId);
        ApplicationContext context = serviceReference.getApplicationContext();
        // Passing false also auto-detects further MBean candidates in the service context, unlike
        // the container's own registration.
        ServiceManagerDescriptor[] managerDescriptors = registrator.registerAllManagersFromContext(context, serviceId, false);
        deployedServicesData.setManagerDescriptors(serviceId, managerDescriptors);
    }

    @Override
    public synchronized void beforeServiceDestroy(String serviceId) {
        registrator.destroyAllExportersById(serviceId);
    }

    @Override
    public void beforeServiceLoaded(DeploymentContext deploymentContext) {
        Map<String, String> properties = registrator.initialize(deploymentContext.getServiceId());
        // The merged entries, such as jmxAgentId and jmxDomain, overwrite any properties with the
        // same keys already in the context.
        deploymentContext.getProperties().putAll(properties);
    }
}
