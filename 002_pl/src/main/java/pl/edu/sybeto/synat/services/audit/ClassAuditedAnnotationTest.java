/*
 * Checks, through the static counter, which calls on beans from
 * ClassAuditedAnnotationConfiguration reach the audit service. Each check resets the counter to 0,
 * makes one call, and expects 1 when the method or its class carries @Audited and 0 otherwise.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

@ContextConfiguration(classes={ClassAuditedAnnotationConfiguration.class})
public class ClassAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
	@Autowired
	private ClassWithAnnotatedMethod classWithAnnotatedMethod;
        
        @Autowired
	private AnnotatedClassWithAnnotatedMethod annotatedClassWithAnnotatedMethod;

	@Test
	public void testAuditAnnotationHasBeenTriggeredOnClassWithoutInterface() {
		// The counter is static and shared across tests, so each check starts from 0 rather than
		// from whatever earlier tests left.
		AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithAnnotatedMethod.annotatedMethod1();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
                
                AuditServiceMockImpl.isAuditMethodRun = 0;

                classWithAnnotatedMethod.annotatedMethod2();
                Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
	}
        
        @Test
	public void testAuditAnnotationHasBeenNotTriggeredOnMethodWithoutAnnotation() {
		AuditServiceMockImpl.isAuditMethodRun = 0;
                
                classWithAnnotatedMethod.method();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 0);
                
	}
        
        @Test
	public void testAuditAnnotationHasBeenTriggeredOnMethodWithClassAnnotation() {
		AuditServiceMockImpl.isAuditMethodRun = 0;
                
                annotatedClassWithAnnotatedMethod.classAnnotatedMethod();
		Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
	}
}
