/*
 * Test context with the shared audit beans plus the class whose annotations carry control-flow
 * conditions.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.context.annotation.Bean;

public class ControlFlowAnnotationConfiguration extends AuditedCommonConfiguration {
	@Bean
	public ClassWithControlFlowParameters classWithControlFlowParameters() {
		return new ClassWithControlFlowParameters();
	}
}
