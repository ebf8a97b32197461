package pl.edu.sybeto.synat.api.services.connector.events;

import org.springframework.context.ApplicationListener;

/**
 * Dedykowany listener tylko dla zdarzeń wywołania usługi - uproszczenie wirom od InvocationEvent i po
 * to by nie było trzeba za każdym razem odfiltrowywać.
 */
public interface ServiceInvocationEventListener extends ApplicationListener<ServiceInvocationEvent>{

    /**
     * Typed to ServiceInvocationEvent, so Spring delivers only those events and implementers need
     * no filtering.
     */
    @Override
    public void onApplicationEvent(ServiceInvocationEvent event);
}
