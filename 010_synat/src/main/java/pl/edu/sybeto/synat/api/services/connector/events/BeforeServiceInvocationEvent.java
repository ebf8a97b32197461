/*
 * Marks the point before a service method runs and holds only the MethodInvocation, which
 * ServiceInvocationEvent stores as the event source.
 */
package pl.edu.sybeto.synat.api.services.connector.events;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Event published before service method invocation.
 * 
 */
public class BeforeServiceInvocationEvent extends ServiceInvocationEvent {
    private static final long serialVersionUID = -2891583366810041835L;

    public BeforeServiceInvocationEvent(MethodInvocation invocation) {
        super(invocation);
    }
}
