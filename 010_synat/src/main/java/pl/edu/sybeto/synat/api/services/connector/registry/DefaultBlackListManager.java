/*
 * Re-probes each blacklisted registry descriptor and marks it active again when a test lookup
 * succeeds. checkBlackList takes the blacklist from the holder. checkSingleDescriptor builds a
 * ServiceRegistry connector through the ConnectorManager and issues a lookup, and any exception
 * counts as still unavailable. Both setters must be called before checkBlackList.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public class DefaultBlackListManager {
    private static final Logger logger = LoggerFactory.getLogger(DefaultBlackListManager.class);
    private DescriptorsBlackListHolder blackListHolder;
    private ConnectorManager connectorManager;
    public void setBlackListHolder(DescriptorsBlackListHolder blackListHolder) {
        this.blackListHolder = blackListHolder;
    }

    public void setConnectorManager(ConnectorManager connectorManager) {
        this.connectorManager = connectorManager;
    }

    public void checkBlackList(){
        Collection<ServiceDescriptor> blackList = blackListHolder.getDescriptorsBlackList();
        for (ServiceDescriptor serviceDescriptor : blackList) {
            if(checkSingleDescriptor(serviceDescriptor)){
                blackListHolder.markAsActive(serviceDescriptor);
            }
        }
    }

    private boolean checkSingleDescriptor(ServiceDescriptor descriptor){
        logger.trace("Checking if registry descriptor is alive: {}", descriptor);
        try{
            // Only whether the lookup returns without throwing matters, and its result is
            // discarded. A connector failure, such as the IllegalStateException from
            // createConnector, also ends in false.
            ServiceRegistry registry = connectorManager.createConnector(descriptor,ServiceRegistry.class).getService();
            registry.lookupService("testId", "1.0.0", null, new String[]{});
            return true;
        }catch(Exception e){
            logger.trace("Registry is still unavailable");
            return false;
        }
    }
}
