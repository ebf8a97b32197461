/*
 * Test context for class-level auditing: the shared audit beans, plus one class with only method
 * annotations and one annotated at class level.
 */
package pl.edu.sybeto.synat.services.audit;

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
