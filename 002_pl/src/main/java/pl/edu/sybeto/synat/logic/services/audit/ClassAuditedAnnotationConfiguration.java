/*
 * Adds the two class-based Audited test targets to the common audit wiring so the post-processor
 * can advise them; neither of them implements an interface.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.context.annotation.Bean;

public class ClassAuditedAnnotationConfiguration extends AuditedCommonConfiguration {
    
    @Bean
    public ClassWithAnnotatedMethod classWithAnnotatedMethod() {
        return new ClassWithAnnotatedMethod();
    }
    
    @Bean
    public AnnotatedClassWithAnnotatedMethod AnnotatedClassWithAnnotatedMethod() {
        return new AnnotatedClassWithAnnotatedMethod();
    }
}
