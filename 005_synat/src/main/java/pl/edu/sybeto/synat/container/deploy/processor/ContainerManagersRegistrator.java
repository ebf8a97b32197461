/*
 * Exports the container's own service managers at startup and records their descriptors. Once the
 * registrator and data holder are injected and the context is set, afterPropertiesSet registers
 * managers from this context under the fixed identifier "_container_" and stores the resulting
 * descriptors in the shared data holder.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;

/**
 * Bean to handle registration of container core classes
 * 
 *
 */
public class ContainerManagersRegistrator implements InitializingBean, ApplicationContextAware {
    
    private ApplicationContext applicationContext;
    
    private ServiceManagerRegistrator managerRegistrator;
    
    private DeployedServicesDataHolder deployedServicesData;

    public void setManagerRegistrator(ServiceManagerRegistrator managerRegistrator) {
        this.managerRegistrator = managerRegistrator;
    }
    
    public void setDeployedServicesData(DeployedServicesDataHolder deployedServicesData) {
        this.deployedServicesData = deployedServicesData;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Passing true skips the auto-detecting exporter, so only ServiceManager beans, plus any
        // factory-made MBean, are exported for the container.
        ServiceManagerDescriptor[] managerDescriptors = managerRegistrator.registerAllManagersFromContext(applicationContext, "_container_", true);
        deployedServicesData.setContainerMmanagers(managerDescriptors);
    }

    @Override
    public void setApplicationContext(ApplicationContext ac) throws BeansException {
        this.applicationContext = ac;
    }
}
