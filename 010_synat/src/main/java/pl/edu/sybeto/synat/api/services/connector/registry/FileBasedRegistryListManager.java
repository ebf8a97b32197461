/*
 * Loads a ServiceDescriptorList from a resource named by fileName and copies its descriptors into
 * a RegistryDescriptorsModifiableHolder. afterPropertiesSet checks the holder, then starts the
 * read through the base class. onResourceLoaded receives the loaded list and replaces the holder's
 * contents.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.connector.AbstractResourceBasedDataManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptorList;

public class FileBasedRegistryListManager extends AbstractResourceBasedDataManager<ServiceDescriptorList> implements InitializingBean
{
    private static final Logger logger = LoggerFactory.getLogger(FileBasedRegistryListManager.class);


    private RegistryDescriptorsModifiableHolder modifiableHolder;

    private String fileName;

    public void setModifiableHolder(RegistryDescriptorsModifiableHolder modifiableHolder) {
        this.modifiableHolder = modifiableHolder;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    @Override
    public void afterPropertiesSet() throws Exception {
        // The holder is checked before reading because every loaded list is written into it.
        Assert.notNull(modifiableHolder,"RegistryDescriptorsModifiableHolder must be provided.");
        readFromResources(fileName);
    }

    @Override
    protected void onResourceLoaded(ServiceDescriptorList descriptorList)
    {
        logger.trace("Registry list has {} elements",descriptorList.getServiceDescriptors().size());
        // Clearing first makes each load replace the contents rather than merge them. An empty
        // list leaves the holder empty, and descriptors are added in list order.
        modifiableHolder.removeAllDescriptors();
        for(ServiceDescriptor descriptor : descriptorList.getServiceDescriptors()){
            modifiableHolder.addNewDescriptor(descriptor);
            logger.trace("new descriptor {} added to registry list.",descriptor.getServiceId());
        }
    }

}
