/*
 * Immutable pair of a sort key (flow id, date or name) and a direction for ordering lists of flow
 * definitions; the order is ascending only when the flag is true.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.Serializable;

/**
 * The order of a list of flow definitions.
 */
public class FlowResultOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum OrderType {
        BY_FLOW_ID, BY_FLOW_DATE, BY_FLOW_NAME
    }

    private final OrderType type;
    private final boolean ascending;

    public FlowResultOrder(OrderType type, boolean ascending) {
        this.type = type;
        this.ascending = ascending;
    }

    public OrderType getType() {
        return type;
    }

    public boolean isAscending() {
        return ascending;
    }
}
