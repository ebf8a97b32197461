/*
 * Interface for objects that produce a flow definition on each buildDefinition call.
 */
package pl.edu.sybeto.synat.services.process;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Builds flow definitions.
 */
public interface FlowDefinitionFactory {

    FlowDefinition buildDefinition();
}
