package pl.edu.sybeto.synat.services.process.flow;

import java.util.List;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Keeps the flow definitions, by flow id.
 */
public interface FlowRegister {

    void defineFlow(FlowDefinition definition);

    FlowDefinition getFlowDefinition(String id);

    List<String> listFlowDefinitions();

    void removeFlowDefinition(String id);

    List<FlowInfo> listFlowInfoDefinitions();
}
