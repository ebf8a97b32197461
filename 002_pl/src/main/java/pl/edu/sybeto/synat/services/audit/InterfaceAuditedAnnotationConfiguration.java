/*
 * Test context for interface-level auditing: both beans are exposed under the annotated interface
 * type, one class without annotations and one that adds its own.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.context.annotation.Bean;

public class InterfaceAuditedAnnotationConfiguration extends AuditedCommonConfiguration {
    @Bean
    public InterfaceWithAnnotatedMethod classWithInterface() {
        return new ClassWithInterface();
    }
    
    @Bean
    public InterfaceWithAnnotatedMethod classWithInterfaceAndAnnotatedMethod() {
        return new ClassWithInterfaceAndAnnotatedMethod();
    }
}
