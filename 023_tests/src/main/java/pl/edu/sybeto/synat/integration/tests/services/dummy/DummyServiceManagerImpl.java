/*
 * JMX-managed bean, through Spring's export annotations, that forwards state changes to
 * DummyServiceImpl so a test can set the service's resource state from outside.
 */
package pl.edu.sybeto.synat.integration.tests.services.dummy;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(description = "Manager for dummy service")
public class DummyServiceManagerImpl implements DummyServiceManager {

    /**
     * Must be set through setServiceImpl before changeServiceState is invoked.
     */
    DummyServiceImpl serviceImpl;

    public void setServiceImpl(DummyServiceImpl serviceImpl) {
        this.serviceImpl = serviceImpl;
    }

    @Override
    @ManagedOperation(description = "change service state")
    public void changeServiceState(String newState) {
        serviceImpl.changeState(newState);
    }

}
