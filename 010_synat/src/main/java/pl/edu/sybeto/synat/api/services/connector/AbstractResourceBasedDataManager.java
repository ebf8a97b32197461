/*
 * Reads one object of type T from a Spring resource location by unmarshalling XML with the
 * injected Unmarshaller. It passes the object to the subclass through onResourceLoaded. When the
 * resource resolves to a file on disk, it remembers that file so saveIfPossible can later marshal
 * an updated object back over it. A file is set only after a successful load, so until then every
 * save is skipped without any log message.
 */
package pl.edu.sybeto.synat.api.services.connector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;

/**
 * This class gives the ability to write object to file (protocol {@code file:}).
 * Subclasses can use {@link #readFromResources(String)} to read object from given resource.
 *
 * @param <T> type of object to read/write form/to file
 */
public abstract class AbstractResourceBasedDataManager<T> implements ResourceLoaderAware {

    /**
     * getClass() is used so log messages carry the name of the concrete subclass.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private ResourceLoader resourceLoader;

    private Unmarshaller unmarshaller;
    private Marshaller marshaller;

    /**
     * Target of saveIfPossible; it stays null until a load from a file-backed resource succeeds,
     * and each later successful file-backed load replaces it.
     */
    private File file = null;


    // ------------------------------------------------------------------------
    // spring configuration
    // ------------------------------------------------------------------------

    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /**
     * Returns true only when the name is not blank, the resource exists, it unmarshals, and the
     * subclass callback returns normally. Missing resources and any exception, including one
     * thrown by onResourceLoaded, are logged and give false.
     */
    @SuppressWarnings("unchecked")
    protected boolean readFromResources(String resourceName) {

        // check input
        if (StringUtils.isNotBlank(resourceName)) {
            try {
                Resource resource = resourceLoader.getResource(resourceName);
                if (!resource.exists()) {
                    logger.info("Resource {} does not exists.", resourceName);
                    return false;
                }

                try(InputStream resourceStream = resource.getInputStream()) {
                    T result = (T)unmarshaller.unmarshal(new StreamSource(resourceStream));
                    // The callback runs before the file is remembered, so if it throws, the
                    // previously remembered file (if any) is kept for saving.
                    onResourceLoaded(result);
                    rememberResource(resource);
                    return true;
                }
            } catch (Exception e) {
                logger.warn("Exception raised during reading resource [{}]", resourceName, e);
            }
        } else {
            logger.trace("resourceName is empty");
        }
        return false;
    }

    private void rememberResource(Resource resource) {
        try {
            // getFile throws IOException for resources that are not in the file system, such as a
            // classpath entry packed in a jar; file then keeps its earlier value.
            file = resource.getFile();
        }catch (IOException e) {
            logger.info("Resource {} is not a file, changes will not be persistent.", resource);
        }
    }

    protected void saveIfPossible(T elementToSave) {

        if (file != null) {
            // With no separate marshaller set, an unmarshaller that also implements Marshaller is
            // reused and cached in the field for later saves.
            if (marshaller == null && unmarshaller instanceof Marshaller) {
                marshaller = (Marshaller)unmarshaller;
            }

            if (marshaller == null) {
                logger.warn("Marsaller is not defined - changes will not be persistent for file {} ", file);
                return;
            }

            try {
                // Overwrites the whole file; write errors are logged and not rethrown, so callers
                // cannot tell whether the save happened.
                marshaller.marshal(elementToSave, new StreamResult(file));
            }
            catch (Exception e) {
                logger.error("Exception raised during writing to file: {}, element: {}", file, elementToSave, e);
            }
        }
    }

    protected abstract void onResourceLoaded(T loadedData);
}
