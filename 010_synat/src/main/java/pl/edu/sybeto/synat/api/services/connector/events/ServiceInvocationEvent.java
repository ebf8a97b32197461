package pl.edu.sybeto.synat.api.services.connector.events;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.context.ApplicationEvent;

/**
 * Abstract class for invocation events. Current implementation uses {@link org.springframework.context.ApplicationEvent} with the
 * {@link org.aopalliance.intercept.MethodInvocation} context object as its source.
 * 
 */
public abstract class ServiceInvocationEvent extends ApplicationEvent {

    private static final long serialVersionUID = -3097413752578489455L;

    /**
     * Both subclasses pass the invocation here, so getSource() always returns the
     * MethodInvocation.
     */
    public ServiceInvocationEvent(MethodInvocation invocation) {
        super(invocation);
    }
}
