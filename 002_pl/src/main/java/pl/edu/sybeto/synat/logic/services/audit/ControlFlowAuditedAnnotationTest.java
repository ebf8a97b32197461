/*
 * Counts the audits triggered by ClassWithControlFlowParameters, whose Audited clazz and
 * callingMethod attributes name this test class and its first test method. The positive test
 * expects one audit per call and the negative test expects none, each after resetting the static
 * counter.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Testowana przepływ sterowania w anotacji. 
 * Sprawdza, czy annotacja ma się uruchomić tylko, gdy wywołanie jest wykonywane z odpowiedniej klasy.
 *
 */
@ContextConfiguration(classes = ControlFlowAnnotationConfiguration.class)
public class ControlFlowAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
    
    @Autowired
    private ClassWithControlFlowParameters classWithControlFlowParameters;

    /**
     * The method name must match the callingMethod string on annotatedMethod1; renaming this test
     * would stop that call from being audited and would fail the second assertion.
     */
    @Test
    public void testAuditAnnotationHasBeenTriggeredWithControlFlowConditions() {
        // given
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithControlFlowParameters.classAnnotatedMethod1();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
        
        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // Audited because the calling method, this test, matches the name given in the annotation.
        classWithControlFlowParameters.annotatedMethod1();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
    }
    
    /**
     * annotatedMethod2 names a different calling method and annotatedMethod3 names Object as the
     * calling class, so neither call here satisfies its condition.
     */
    @Test
    public void testAuditAnnotationHasNotBeenTriggeredWithControlFlowConditions() {
        
        // given
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithControlFlowParameters.annotatedMethod2();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 0);
        
        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // The method-level clazz of Object is expected to replace the class-level
        // ControlFlowAuditedAnnotationTest condition.
        classWithControlFlowParameters.annotatedMethod3();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 0);
    }

}
