/*
 * Describes a job that runs one process flow, given by a non-null flow definition id plus optional
 * serializable extra parameters, which the description combines.
 */
package pl.edu.sybeto.synat.api.services.scheduler;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents single process execution job definition.
 */
public class RunProcessJobDefinition implements JobDefinition {

    String                    flowDefintionId;

    Map<String, Serializable> auxParams;

    public RunProcessJobDefinition(String flowDefinitionId) {
        Preconditions.checkNotNull(flowDefinitionId);
        this.flowDefintionId = flowDefinitionId;
        // An empty map instead of null spares later null checks on the parameters.
        this.auxParams = Collections.emptyMap();
    }

    public RunProcessJobDefinition(String flowDefinitionId, Map<String, Serializable> auxParams) {
        Preconditions.checkNotNull(flowDefinitionId);
        Preconditions.checkNotNull(auxParams);
        this.flowDefintionId = flowDefinitionId;
        // Stored as given, so the caller's later changes to the map show through.
        this.auxParams = auxParams;
    }

    String getFlowDefinitionId() {
        return flowDefintionId;
    }

    Map<String, Serializable> getAuxParams() {
        // Read-only view; writes through it throw UnsupportedOperationException.
        return Collections.unmodifiableMap(auxParams);
    }

    @Override
    public String getDescription() {
        // Example: id "a" yields "process:a(" plus the map's reflective dump and ")".
        return "process:" + flowDefintionId + "(" + ToStringBuilder.reflectionToString(auxParams) + ")";
    }
}
