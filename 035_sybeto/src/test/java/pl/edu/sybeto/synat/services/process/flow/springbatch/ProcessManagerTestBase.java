package pl.edu.sybeto.synat.services.process.flow.springbatch;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.services.process.manager.springbatch.SpringBatchProcessManager;

/**
 * Base of the process manager tests: the manager of the test context, and its persistent
 * resources made ready before a test.
 */
public abstract class ProcessManagerTestBase extends AbstractTestNGSpringContextTests {

    @Autowired
    protected SpringBatchProcessManager processManager;

    /**
     * Brings every resource-keeping service of the context to a valid, initialized state.
     */
    protected void setupResources() {
        // Every bean of the context that implements the interface is checked, each independently.
        for (ServiceResourceLifecycleAware service : applicationContext.getBeansOfType(ServiceResourceLifecycleAware.class).values()) {
            ResourcesValidationResult.RESULT result = service.validateResources().getResult();
            // An outdated resource is upgraded in place. Any other result but VALID gets a fresh
            // initialization, and VALID ones are left as they are.
            if (result == ResourcesValidationResult.RESULT.NEEDS_UPGRADE) {
                service.upgradeResources();
            } else if (result != ResourcesValidationResult.RESULT.VALID) {
                service.initializeResources();
            }
        }
    }
}
