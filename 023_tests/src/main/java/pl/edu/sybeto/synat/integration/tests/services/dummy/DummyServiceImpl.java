/*
 * Test service whose resource lifecycle callbacks record a state string that callers can read back
 * through getResourceState, while someMethod echoes its argument inside a fixed message.
 */
package pl.edu.sybeto.synat.integration.tests.services.dummy;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;

public class DummyServiceImpl extends ServiceBase implements DummyService, ServiceResourceLifecycleAware {

    /**
     * Null until a lifecycle callback or changeState sets it.
     */
    private String resourceState = null;

    protected DummyServiceImpl() {
        super(DummyService.SERVICE_TYPE, DummyService.SERVICE_VERSION);
    }

    @Override
    public String someMethod(String argument) {
        return "This is dummy implementation of someMethod with arg: " + argument;
    }

    /**
     * Lets DummyServiceManagerImpl, in the same package, set any state string directly, outside
     * the lifecycle callbacks.
     */
    protected void changeState(String newState) {
        this.resourceState = newState;
    }

    @Override
    public void initializeResources() {
        resourceState = "initialized";
    }

    @Override
    public void upgradeResources() {
        resourceState = "upgraded";

    }

    @Override
    public ResourcesValidationResult validateResources() {
        // Reports NOT_INITIALIZED whatever the current state is.
        return new ResourcesValidationResult(ResourcesValidationResult.RESULT.NOT_INITIALIZED);
    }

    @Override
    public void dropResources() {
        resourceState = "droped";
    }

    @Override
    public String getResourceState() {
        return resourceState;
    }

}
