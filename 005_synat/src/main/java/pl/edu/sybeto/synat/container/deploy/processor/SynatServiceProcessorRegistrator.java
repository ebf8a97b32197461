/*
 * Enrolls every SynatServiceProcessor bean into the composite processor once that bean is
 * initialized, so the composite calls it on service lifecycle events. The composite itself is
 * excluded so it never becomes its own child, and repeated registration is filtered by the
 * composite.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

import pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor;

/**
 * Bean post processor responsible for registering other registered implementation of
 * SynatServiceProcessor to composite registrator
 * 
 *
 */
public class SynatServiceProcessorRegistrator implements BeanPostProcessor {

    private final static Logger logger = LoggerFactory.getLogger(SynatServiceProcessorRegistrator.class);
    
    private CompositeSynatServiceProcessor compositeSynatServiceProcessor;
    
    public void setCompositeSynatServiceProcessor(CompositeSynatServiceProcessor compositeSynatServiceProcessor) {
        this.compositeSynatServiceProcessor = compositeSynatServiceProcessor;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName)
            throws BeansException {
        if (bean instanceof SynatServiceProcessor) {
            // Identity comparison: only this exact composite instance is skipped, and any other
            // composite would be added as a child.
            if (bean != compositeSynatServiceProcessor) {
                SynatServiceProcessor serviceProcessor = (SynatServiceProcessor) bean;
                // The composite's child list must exist here, which holds once its
                // afterPropertiesSet has run.
                compositeSynatServiceProcessor.registerServiceProcessor(serviceProcessor);
                logger.info("Registered service processor {}", bean);
            }
        }
        return bean;
    }

}
