/*
 * Checks that @Audited on an interface and on its methods reaches calls made through the interface
 * type, whether or not the implementing class adds annotations of its own.
 */
package pl.edu.sybeto.synat.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

@ContextConfiguration(classes={InterfaceAuditedAnnotationConfiguration.class})
public class InterfaceAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
    @Autowired
    private InterfaceWithAnnotatedMethod classWithInterface;
    @Autowired
    private InterfaceWithAnnotatedMethod classWithInterfaceAndAnnotatedMethod;
    
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnInterface() {
        AuditServiceMockImpl.isAuditMethodRun = 0;
        
        // annotatedMethod1 carries no annotation in the interface or in ClassWithInterface, so the
        // single audit is expected to come from the interface-level annotation.
        classWithInterface.annotatedMethod1();
        Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
        AuditServiceMockImpl.isAuditMethodRun = 0;
        
        classWithInterface.annotatedMethod2();
        Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
    }
    
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnClassWithInterface() {
        AuditServiceMockImpl.isAuditMethodRun = 0;
        
        classWithInterfaceAndAnnotatedMethod.annotatedMethod1();
        Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
        AuditServiceMockImpl.isAuditMethodRun = 0;
        
        classWithInterfaceAndAnnotatedMethod.annotatedMethod2();
        Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
        AuditServiceMockImpl.isAuditMethodRun = 0;
        
        // method() is annotated nowhere itself, yet one audit is expected from the interface's
        // type-level annotation.
        classWithInterfaceAndAnnotatedMethod.method();
        Assert.assertEquals(AuditServiceMockImpl.isAuditMethodRun, 1);
    }
}
