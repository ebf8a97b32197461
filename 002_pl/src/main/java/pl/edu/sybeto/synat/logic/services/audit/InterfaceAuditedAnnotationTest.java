package pl.edu.sybeto.synat.logic.services.audit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

@ContextConfiguration(classes = InterfaceAuditedAnnotationConfiguration.class)
public class InterfaceAuditedAnnotationTest extends AbstractTestNGSpringContextTests {
    
    /**
     * Two beans share this type. Each field is resolved by its name, which matches a bean method
     * name.
     */
    @Autowired
    private InterfaceWithAnnotatedMethod classWithInterface;

    @Autowired
    private InterfaceWithAnnotatedMethod classWithInterfaceAndAnnotatedMethod;

    
    /**
     * Sprawdza, czy annotacja Audited jest uruchamiana dla interfjesu
     */
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnInterface() {
        // given - dziedziczenie anotacji Audited
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithInterface.annotatedMethod1();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
        
        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // annotatedMethod2 has its own annotation on the interface, while annotatedMethod1 relies
        // on the interface's type-level one. Each call must still count once.
        classWithInterface.annotatedMethod2();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
    }
    
    /**
     * Sprawdza, czy annotacja Audited z klasy i interfejsu jest uruchamiana dla interfjesu oraz klasy
     */
    @Test
    public void testAuditAnnotationHasBeenTriggeredOnClassWithInterface() {
        // uruchamiane powinno zostać dla metod 1, 2 (interface) i 3
        
        // given - dziedziczenie anotacji Audited
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        
        // when
        classWithInterfaceAndAnnotatedMethod.annotatedMethod1();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);
        
        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // The class does not override the annotation here, so the interface's method-level
        // annotation applies.
        classWithInterfaceAndAnnotatedMethod.annotatedMethod2();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);

        // when
        AuditServiceMockStaticImpl.isAuditMethodRun = 0;
        // method() has no annotation except the interface's type-level one, and one audit call is
        // still expected.
        classWithInterfaceAndAnnotatedMethod.method();
        // then
        Assert.assertEquals(AuditServiceMockStaticImpl.isAuditMethodRun, 1);

    }
}
