/*
 * Holds a root, a configuration file and an optional flow name, and each buildDefinition call
 * makes a new ClasspathFlowDefinition from them, so the built definitions share no state.
 */
package pl.edu.sybeto.synat.services.process;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Builds flow definitions read from the class path.
 */
public class ClasspathFlowDefinitionFactory implements FlowDefinitionFactory {

    private String root = "";
    private String processingConfigurationFile;
    private String flowName;

    @Override
    public FlowDefinition buildDefinition() {
        // Built definitions keep their own empty default resource set, so they list no additional
        // resources.
        ClasspathFlowDefinition definition = new ClasspathFlowDefinition();
        definition.setRoot(root);
        definition.setProcessingConfigurationFile(processingConfigurationFile);
        definition.setFlowName(flowName);
        return definition;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setProcessingConfigurationFile(String processingConfigurationFile) {
        this.processingConfigurationFile = processingConfigurationFile;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }
}
