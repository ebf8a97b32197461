/*
 * Spring configuration that wires the counting audit stub into an AuditAdviceFactoryImpl and that
 * factory into an AnnotationBeanPostProcessor; the test configurations extend it to have their
 * Audited beans processed.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.edu.sybeto.synat.logic.audit.impl.aop.AuditAdviceFactoryImpl;
import pl.edu.sybeto.synat.services.aop.AdviceFactory;
import pl.edu.sybeto.synat.services.aop.AnnotationBeanPostProcessor;

@Configuration
public class AuditedCommonConfiguration {

    @Bean
    public PortalAuditService auditServiceMockImpl() {
        return new AuditServiceMockStaticImpl();
    }
    
    @Bean
    public AdviceFactory auditAdviceFactoryImpl() {
        // Calling the bean method inside a @Configuration class returns the container's single
        // instance, so the factory uses the same stub that the tests read.
        return new AuditAdviceFactoryImpl(auditServiceMockImpl());
    }
    
    @Bean
    public AnnotationBeanPostProcessor AnnotationBeanPostProcessor() {
        return new AnnotationBeanPostProcessor(auditAdviceFactoryImpl());
    }

}
