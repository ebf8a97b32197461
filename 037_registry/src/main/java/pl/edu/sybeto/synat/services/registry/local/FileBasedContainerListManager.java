/*
 * Fills the container list holder with container descriptors, either from a file named by the
 * fileName configuration key or, when that yields nothing, from a list bean named staticContainers
 * in the Spring context. The file is unmarshalled into a ServiceDescriptorList whose descriptors
 * replace the holder's list, and any failure falls back to the static bean. addContainer and
 * removeContainer pass single changes straight to the holder.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.io.File;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.oxm.Unmarshaller;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptorList;

/**
 * Service for loading container descriptions from configuration files.
 * 
 */
public class FileBasedContainerListManager implements ContainerListManager, ApplicationContextAware {
    
    private static final Logger logger = LoggerFactory.getLogger(FileBasedContainerListManager.class);
    
    private ContainerListHolder containerListHolder;
    
    private Unmarshaller unmarshaller;
    
    private ApplicationContext applicationContext;
    
    
    public void setContainerListHolder(ContainerListHolder containerListHolder) {
        this.containerListHolder = containerListHolder;
    }
    
    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }
    
    @Override
    public void loadFromConfiguration(ConfigurationNode configuration) {
        String fileName = configuration.getString("fileName");
        
        // Set true only after the file's descriptors have reached the holder; a blank name, a
        // missing file or any exception while reading leaves it false.
        boolean loadFromFile;
        if (StringUtils.isNotBlank(fileName)) {
            try {
                File file = new File(fileName);
                if (file.exists()) {
                    // The cast assumes the unmarshaller yields a ServiceDescriptorList; any other
                    // type throws ClassCastException, which the catch below turns into the
                    // fallback.
                    ServiceDescriptorList descriptorList = (ServiceDescriptorList) unmarshaller.unmarshal(new StreamSource(file));
                    containerListHolder.replaceExistingList(descriptorList.getServiceDescriptors());
                    loadFromFile = true;
                } else {
                    logger.info("File {} does not exists.", fileName);
                    loadFromFile = false;
                }
            } catch (Exception e) {
                logger.warn("Exception raised during reading registry configuration", e);
                loadFromFile = false;
            }
        } else {
            loadFromFile = false;
            logger.trace("FileName for container list is not present");
        }
        
        // If neither the file nor the staticContainers bean is available, the holder keeps
        // whatever list it had before this call.
        if (!loadFromFile) {
            String beanName = "staticContainers";
            if (applicationContext.containsBean(beanName)) {
                @SuppressWarnings("unchecked")
                List<ServiceDescriptor> staticContainers = applicationContext.getBean(beanName, List.class);
                containerListHolder.replaceExistingList(staticContainers);
            }
        }
    }
    
    @Override
    public void addContainer(ServiceDescriptor containerDescriptor) {
        containerListHolder.addNewDescriptor(containerDescriptor);
    }

    @Override
    public void removeContainer(String containerName) {
        containerListHolder.removeDescriptor(containerName);
    }

    /**
     * Spring calls this while initializing the bean; loadFromConfiguration relies on it for the
     * fallback bean lookup and needs it set by then.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    
}
