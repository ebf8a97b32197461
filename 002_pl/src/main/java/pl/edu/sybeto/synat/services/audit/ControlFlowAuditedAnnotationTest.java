/*
 * Checks the control-flow conditions of ClassWithControlFlowParameters: calls made from this test
 * class and this test method are expected to be audited, and the others are not.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

@ContextConfiguration(classes={ControlFlowAnnotationConfiguration.class})
public class ControlFlowAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
	@Autowired
	private ClassWithControlFlowParameters classWithControlFlowParameters;
	
	@Test
	public void testAuditAnnotationHasBeenTriggeredWithControlFlowConditions() {
		// classAnnotatedMethod1 relies on the class annotation naming this test class, and
		// annotatedMethod1 on naming this very test method, so each is expected to count once.
		AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithControlFlowParameters.classAnnotatedMethod1();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
                
                AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithControlFlowParameters.annotatedMethod1();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
	}
        
        @Test
	public void testAuditAnnotationHasNotBeenTriggeredWithControlFlowConditions() {
                // annotatedMethod2 names a calling method that does not exist, and
                // annotatedMethod3 names Object as the calling class, so neither call is expected
                // to be audited.
                AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithControlFlowParameters.annotatedMethod2();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 0);
                
                AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithControlFlowParameters.annotatedMethod3();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 0);
	}
}
