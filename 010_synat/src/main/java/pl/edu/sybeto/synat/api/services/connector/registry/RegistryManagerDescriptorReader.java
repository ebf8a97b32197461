/*
 * At Spring initialisation, unmarshals a ServiceManagerDescriptor from the XML resource named by
 * fileName and passes it to the configured RegistryManagerDescriptorHolder. The resource loader is
 * injected through ResourceLoaderAware, and the unmarshaller and file name through setters.
 * afterPropertiesSet triggers a single read. Failures are logged rather than thrown, so the
 * application still starts but the holder receives no descriptor.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.oxm.Unmarshaller;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;

/**
 * Reads registry manager connection descriptor from XML file.
 * 
 */
public class RegistryManagerDescriptorReader implements InitializingBean, ResourceLoaderAware {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private ResourceLoader resourceLoader;

    private RegistryManagerDescriptorHolder managerDescriptorHolder;

    private Unmarshaller unmarshaller;

    private String fileName;

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public void setManagerDescriptorHolder(RegistryManagerDescriptorHolder managerDescriptorHolder) {
        this.managerDescriptorHolder = managerDescriptorHolder;
    }

    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Only the holder is asserted. A missing resource loader or unmarshaller surfaces as an
        // exception inside readFromFile and is logged as a warning.
        Assert.notNull(managerDescriptorHolder, "RegistryManagerDescriptorHolder must be provided.");
        readFromFile();
    }

    private void readFromFile() {
        // A null, empty or whitespace-only name skips reading and logs only at trace level.
        if (StringUtils.isNotBlank(fileName)) {
            try {
                Resource resource = resourceLoader.getResource(fileName);
                if (resource.exists()) {
                    // The cast fails with ClassCastException, which is caught below, if the XML
                    // maps to another type.
                    ServiceManagerDescriptor descriptor = (ServiceManagerDescriptor) unmarshaller.unmarshal(new StreamSource(resource.getInputStream()));
                    managerDescriptorHolder.setRegistryManagerDescriptor(descriptor);
                } else {
                    logger.info("Resource {} does not exists.", fileName);
                }
            } catch (Exception e) {
                logger.warn("Exception raised during reading registry list", e);
            }
        } else {
            logger.trace("FileName for container list is not present");
        }
    }

}
