/*
 * Implements FlowDefinition while supplying no content: the streams, the resource set and the flow
 * id are all null, so callers must handle null.
 */
package pl.edu.sybeto.synat.importer.core.registry.impl;

import java.io.InputStream;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Mock implementation of {@link FlowDefinition}.
 * 
 */
public class MockFlowDefinition implements FlowDefinition {

    @Override
    public InputStream getProcessingConfiguration() {
        return null;
    }

    @Override
    public InputStream getAdditionalResource(String path) {
        return null;
    }

    @Override
    public Set<String> listAdditionalResources() {
        return null;
    }

    @Override
    public long getModificationTime() {
        // Returns a modification time of zero.
        return 0;
    }

    @Override
    public String getFlowId() {
        return null;
    }

}
