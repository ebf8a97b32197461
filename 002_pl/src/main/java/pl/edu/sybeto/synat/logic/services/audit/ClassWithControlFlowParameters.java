package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;

/**
 * Testowa klasa z metodami anotowanymi anotacją Audited umożliwiającą określenie obiektu i metody wyzwalającej audyt 
 * oraz metody bez annotacji.
 *
 */
@Audited(clazz = ControlFlowAuditedAnnotationTest.class)
class ClassWithControlFlowParameters {

    // audit uruchomiony, bo klasa na klasie się zgadza
    public void classAnnotatedMethod1() {
    }
    
    // audit uruchomiony, bo wywoływanie metody na metodzie się zgadza
    @Audited(callingMethod = "testAuditAnnotationHasBeenTriggeredWithControlFlowConditions")
    public void annotatedMethod1() {
    }
    
    // audit nie uruchomiony, bo wywołująca metoda się nie zgadza
    @Audited(callingMethod = "???")
    public void annotatedMethod2() {
    }

    // audit nie uruchomiony, bo wywołująca klasa się nie zgadza
    @Audited(clazz = Object.class)
    public void annotatedMethod3() {
    }
}
