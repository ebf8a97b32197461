/*
 * Reads every stream it is given to the end in the constructor and closes it, then keeps the
 * bytes. The caller's streams are spent afterwards, and the definition no longer depends on them.
 * Every getter that returns content wraps the stored bytes in a new stream, so content can be read
 * any number of times. The modification time is the construction time. A failure to read any
 * stream ends construction with a GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * A flow definition held in memory: the processing configuration and the additional resources are
 * read from the given streams when the definition is made. A definition made without an id gets a
 * new unique one (and that id as its name).
 */
public class FlowDefinitionImpl implements FlowDefinition {

    private static final long serialVersionUID = 1L;

    private final String flowId;
    private final byte[] processingConfiguration;
    private final Map<String, byte[]> additionalResources = new HashMap<String, byte[]>();
    private final String flowName;
    private final String flowDescription;
    private final long modificationTime = System.currentTimeMillis();

    public FlowDefinitionImpl(InputStream processingConfiguration) {
        // Passes an empty resource map, so such a definition lists no additional resources.
        this(processingConfiguration, Collections.<String, InputStream> emptyMap());
    }

    public FlowDefinitionImpl(InputStream processingConfiguration, Map<String, InputStream> additionalResources) {
        // Null name and description let the full constructor fill them from the id and with empty
        // text.
        this(UUID.randomUUID().toString(), processingConfiguration, additionalResources, null, null);
    }

    public FlowDefinitionImpl(String flowId, InputStream processingConfiguration, Map<String, InputStream> additionalResources,
            String flowName, String flowDescription) {
        this.flowId = flowId;
        this.processingConfiguration = read(processingConfiguration);
        // The resource map must not be null. Values are read in map order; a failing stream stops
        // construction, with earlier streams already closed and later ones left unread.
        for (Map.Entry<String, InputStream> resource : additionalResources.entrySet()) {
            this.additionalResources.put(resource.getKey(), read(resource.getValue()));
        }
        // A flow register keeps name and description with the flow: without them, the id and no text.
        this.flowName = flowName != null ? flowName : flowId;
        this.flowDescription = flowDescription != null ? flowDescription : "";
    }

    /**
     * Loads the whole stream into memory. Closing happens in finally, so the stream is closed
     * whether reading succeeds or throws.
     */
    private static byte[] read(InputStream in) {
        try {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new GeneralServiceException(e, "Cannot read flow definition");
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public InputStream getProcessingConfiguration() {
        return new ByteArrayInputStream(processingConfiguration);
    }

    @Override
    public InputStream getAdditionalResource(String resourceName) {
        byte[] data = additionalResources.get(resourceName);
        // Unknown names give null rather than an empty stream.
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public Set<String> listAdditionalResources() {
        // Read-only view of the names: it follows the map, and removal through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(additionalResources.keySet());
    }

    @Override
    public long getModificationTime() {
        return modificationTime;
    }

    @Override
    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getFlowDescription() {
        return flowDescription;
    }
}
