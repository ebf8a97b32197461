/*
 * Spring TestNG test checking that Audited on methods and on classes of beans without an interface
 * triggers the audit stub. Each check sets the static counter to zero, calls one bean method and
 * asserts the count: one audit per call gives 1, no audit gives 0. Because the counter is static,
 * every check depends on no other audited call running between the reset and the assertion.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

@ContextConfiguration(classes = ClassAuditedAnnotationConfiguration.class)
public class ClassAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
    
    /**
     * Injected from the context so that calls go through the advice applied by
     * AnnotationBeanPostProcessor; an instance made with new would not be audited.
     */
    @Autowired
    private ClassWithAnnotatedMethod classWithAnnotatedMethod;
    
    @Autowired
    private AnnotatedClassWithAnnotatedMethod annotatedClassWithAnnotatedMethod;

    /**
     * Sprawdza, czy annotacja Audited jest uruchamiana dla metod bez inetrfejsu
     */
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnClassWithoutInterface() {
        // given
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithAnnotatedMethod.annotatedMethod1();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
        
        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // The counter is reset between the two calls so each assertion measures a single method;
        // both methods carry identical annotation values.
        classWithAnnotatedMethod.annotatedMethod2();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
    }
    
    /**
     * Sprawdza, czy audit nie jest uruchamiany dla metody bez anotacji
     */
    @Test
    public void testAuditAnnotationHasBeenNotTriggeredOnMethodWithoutAnnotation() {
        // given
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithAnnotatedMethod.method();
        
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 0);
    }
    
    /**
     * Sprawdza, czy annotacja z klasy dziedziczy się
     */
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnMethodWithClassAnnotation() {
        // given
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        annotatedClassWithAnnotatedMethod.classAnnotatedMethod();
        
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
    }

}
