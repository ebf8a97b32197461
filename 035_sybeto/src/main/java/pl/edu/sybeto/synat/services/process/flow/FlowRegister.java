package pl.edu.sybeto.synat.services.process.flow;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Keeps the flow definitions, by flow id.
 */
public interface FlowRegister {

    void defineFlow(FlowDefinition definition);

    /**
     * Registers the definition under the given id (and that id as its name when it has another id).
     */
    default void defineFlow(String flowId, FlowDefinition definition) {
        // Same id: the definition is stored as it is, keeping its own name.
        if (flowId.equals(definition.getFlowId())) {
            defineFlow(definition);
            return;
        }
        Map<String, InputStream> resources = new HashMap<String, InputStream>();
        for (String name : definition.listAdditionalResources()) {
            resources.put(name, definition.getAdditionalResource(name));
        }
        // Otherwise the content is copied into a new in-memory definition. Its constructor reads
        // and closes every stream opened above, and the description is empty.
        defineFlow(new FlowDefinitionImpl(flowId, definition.getProcessingConfiguration(), resources, flowId, null));
    }

    FlowDefinition getFlowDefinition(String id);

    List<String> listFlowDefinitions();

    void removeFlowDefinition(String id);

    List<FlowInfo> listFlowInfoDefinitions();
}
