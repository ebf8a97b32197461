/*
 * Carries a method invocation's result along with the MethodInvocation, which
 * ServiceInvocationEvent passes to ApplicationEvent as the event source, for listeners that react
 * after the call.
 */
package pl.edu.sybeto.synat.api.services.connector.events;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Event published after service invocation.
 * 
 */
public class AfterServiceInvocationEvent extends ServiceInvocationEvent {
    private static final long serialVersionUID = -2891583366810041835L;

    /** Result of invoked method. */
    private final Object invocationResult;

    public AfterServiceInvocationEvent(MethodInvocation invocation, Object invocationResult) {
        super(invocation);
        this.invocationResult = invocationResult;
    }

    public Object getInvocationResult() {
        return invocationResult;
    }

}
