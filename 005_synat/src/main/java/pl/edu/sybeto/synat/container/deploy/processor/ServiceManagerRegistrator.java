package pl.edu.sybeto.synat.container.deploy.processor;

import java.util.Map;

import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;

/**
 * Class responsible for exporting all ServiceManager instances in some context (or its parents)
 * to JMX server and registering them to come background system.
 * 
 *
 */
public interface ServiceManagerRegistrator {
    
    /**
     * When onlyServiceManagers is false, beans found by autodetection are exported as well.
     */
    ServiceManagerDescriptor[] registerAllManagersFromContext(ApplicationContext context, String baseIdentifier, boolean onlyServiceManagers);

    void destroyAllExportersById(String baseIdentifier);

    /**
     * Returns properties to add to the deployment before the service context is loaded.
     */
    Map<String, String> initialize(String baseIdentifier);
    
}
