/*
 * Registers the control-flow test target on top of the common audit wiring so the post-processor
 * can advise it.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.context.annotation.Bean;

public class ControlFlowAnnotationConfiguration extends AuditedCommonConfiguration {
    
    @Bean
    public ClassWithControlFlowParameters classWithControlFlowParameters() {
        return new ClassWithControlFlowParameters();
    }
}
