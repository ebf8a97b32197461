package pl.edu.sybeto.synat.content.coansys.batch;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.services.jms.RepeatableBinder;

/**
 * Registers flows under their ids with a process manager that the registry finds; while it finds none (the
 * container's registry reads its services some seconds after their start), tries again every repeatBindEvery ms.
 */
public class FlowRegistrator extends RepeatableBinder implements InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(FlowRegistrator.class);

    private ProcessManager processManager;

    private Map<String, FlowDefinition> flows;

    @Override
    public void afterPropertiesSet() {
        // Binding starts only after Spring has set processManager and flows, because tryToBind
        // reads both.
        startBinding();
    }

    @Override
    protected boolean tryToBind() {
        try {
            // Each attempt defines every flow again from the start, so defineFlow must accept an
            // id that an earlier, failed attempt already defined.
            for (Map.Entry<String, FlowDefinition> flow : flows.entrySet()) {
                processManager.defineFlow(flow.getKey(), flow.getValue());
            }
            return true;
        } catch (RuntimeException e) {
            // Logged at info, not error, because failures are expected while the registry is still
            // reading its services.
            LOGGER.info("Flows {} not registered yet: {}", flows.keySet(), e.getMessage());
            return false;
        }
    }

    @Override
    protected void afterBinding() {
        LOGGER.info("Flows {} registered", flows.keySet());
    }

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    public void setFlows(Map<String, FlowDefinition> flows) {
        this.flows = flows;
    }
}
