/*
 * Immutable, serializable value describing one flow: its id, its optional name and description,
 * and an optional modification date. Every field is set in a constructor and never changed; the
 * three-argument constructor leaves the modification date null.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.Serializable;
import java.util.Date;

public class FlowInfo implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private final String flowName;
    private final String flowDescription;
    private final String flowId;
    /**
     * May be null, and is null whenever the shorter constructor is used.
     */
    private final Date modificationDate;

    public FlowInfo(String flowId, String flowName, String flowDescription) {
        this(flowId, flowName, flowDescription, null);
    }

    public FlowInfo(String flowId, String flowName, String flowDescription, Date modificationDate) {
        this.flowId = flowId;
        this.flowName = flowName;
        this.flowDescription = flowDescription;
        this.modificationDate = modificationDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getFlowDescription() {
        return flowDescription;
    }

    public String getFlowId() {
        return flowId;
    }
}
