/*
 * Spring configuration shared by the audit test contexts, chaining three beans: the counting audit
 * service, an advice factory built on it, and an annotation post-processor built on that factory.
 * Subclasses add the beans whose calls are checked.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.edu.sybeto.synat.api.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.services.aop.AdviceFactory;
import pl.edu.sybeto.synat.services.aop.AnnotationBeanPostProcessor;
import pl.edu.sybeto.synat.services.audit.aop.AuditAdviceFactoryImpl;

@Configuration
public class AuditedCommonConfiguration {
    @Bean
    public PortalAuditService auditServiceMockImpl() {
        return new AuditServiceMockImpl();
    }
    
    @Bean
    public AdviceFactory auditAdviceFactoryImpl() {
        return new AuditAdviceFactoryImpl(auditServiceMockImpl());
    }
    
    @Bean
    public AnnotationBeanPostProcessor AnnotationBeanPostProcessor() {
        return new AnnotationBeanPostProcessor(auditAdviceFactoryImpl());
    }
}
