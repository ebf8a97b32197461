package pl.edu.sybeto.synat.api.services.process;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * 
 * Contains flow conditions
 * 
 *
 */
public interface FlowDefinition extends Serializable {

    /**
     * @return Input stream with the processing configuration
     */
    InputStream getProcessingConfiguration();
    
    /**
     * Input stream from given resource file 
     * @param resourceName
     * @return
     */
    InputStream getAdditionalResource(String resourceName);

    /**
     * Returns set of loaded additional resources
     * @return
     */
    Set<String> listAdditionalResources();
    
    /** modification time of this process configuration
     * 
     * @return
     */
    long getModificationTime();

    /**
     * Identifier of this flow; ProcessRunner uses it as the process name in its log messages.
     */
    String getFlowId();

    /**
     * @return name of the flow, or null when it has none
     */
    default String getFlowName() {
        return null;
    }

    /**
     * @return description of the flow, or null when it has none
     */
    default String getFlowDescription() {
        return null;
    }
}
