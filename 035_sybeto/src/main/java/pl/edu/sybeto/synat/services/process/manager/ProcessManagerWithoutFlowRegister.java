package pl.edu.sybeto.synat.services.process.manager;

import pl.edu.sybeto.synat.api.services.process.ProcessManagerWithoutFlowRegisteration;

/**
 * A process manager that runs the flow definitions handed to it, without a register of flows.
 */
public interface ProcessManagerWithoutFlowRegister extends ProcessManagerWithoutFlowRegisteration {
}
