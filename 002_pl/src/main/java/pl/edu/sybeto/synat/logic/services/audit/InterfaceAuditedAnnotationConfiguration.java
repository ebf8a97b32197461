/*
 * Registers two beans typed as InterfaceWithAnnotatedMethod, one taking Audited only from the
 * interface and one also annotating its own method, on top of the common wiring.
 */
package pl.edu.sybeto.synat.logic.services.audit;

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
