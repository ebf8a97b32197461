/*
 * Detaches event-listener beans from the context's event multicaster when the container destroys
 * them, so events published later no longer reach disposed objects. The context comes either from
 * the constructor or from setApplicationContext. The multicaster is looked up from that context by
 * its standard bean name at each destruction, not cached. Both initialization callbacks hand every
 * bean back unchanged.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.DestructionAwareBeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationEventMulticaster;
import org.springframework.context.support.AbstractApplicationContext;

/**
 * Bean post processor used to unload context listener
 * 
 *
 */
public class ApplicationListenerDestructionProcessor implements DestructionAwareBeanPostProcessor, ApplicationContextAware {

    private ApplicationContext context;
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public ApplicationListenerDestructionProcessor(ApplicationContext context) {
        this.context = context;
    }

    public ApplicationListenerDestructionProcessor() {
        
    }
    
    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        return bean;
    }

    @Override
    public void postProcessBeforeDestruction(Object bean, String beanName) throws BeansException {
        // Only listener beans are handled; any other bean is destroyed with no action here.
        if (bean instanceof ApplicationListener) {
            ApplicationListener<?> listener = (ApplicationListener<?>) bean;
            ApplicationEventMulticaster applicationEventMulticaster = getApplicationEventMulticaster();
            // Null means the lookup already failed and was logged; destruction then goes ahead
            // without detaching.
            if (applicationEventMulticaster != null) {
                // Removes the listener both as an object and by bean name, which covers either way
                // it may have been added to the multicaster.
                applicationEventMulticaster.removeApplicationListener(listener);
                applicationEventMulticaster.removeApplicationListenerBean(beanName);
            }
        }
    }

    /**
     * Returns null rather than throwing when the context holds no bean under the standard
     * multicaster name, so a missing multicaster never blocks bean destruction.
     */
    private ApplicationEventMulticaster getApplicationEventMulticaster() {
        if (context.containsBean(AbstractApplicationContext.APPLICATION_EVENT_MULTICASTER_BEAN_NAME)) {
            return context.getBean(AbstractApplicationContext.APPLICATION_EVENT_MULTICASTER_BEAN_NAME, ApplicationEventMulticaster.class);
        } else {
            logger.warn("Context does not contain bean ApplicationEventMulticaster with name {}", AbstractApplicationContext.APPLICATION_EVENT_MULTICASTER_BEAN_NAME);
            return null;
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext ac) throws BeansException {
        this.context = ac;
    }

}
