/*
 * Fixture for conditional auditing: each annotation names a calling class or method, and the tests
 * expect only calls that meet those conditions to be counted.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;

@Audited(clazz=ControlFlowAuditedAnnotationTest.class)
class ClassWithControlFlowParameters {
	public void classAnnotatedMethod1() {}
	@Audited(callingMethod="testAuditAnnotationHasBeenTriggeredWithControlFlowConditions")
	public void annotatedMethod1() {}
        @Audited(callingMethod="???")
        public void annotatedMethod2() {}
        @Audited(clazz=Object.class)
        public void annotatedMethod3() {}
}
