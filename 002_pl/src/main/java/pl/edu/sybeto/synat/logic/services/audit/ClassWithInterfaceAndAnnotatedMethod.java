package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Testowa klasa z metodami anotowanymi anotacją Audited dziedziczącymi oraz nadpisującymi anotację interfejsu oraz metody bez annotacji.
 *
 */
// uruchamiane powinno zostać dla metod 1, 2 (interface) i 3
class ClassWithInterfaceAndAnnotatedMethod implements InterfaceWithAnnotatedMethod {

    /**
     * This method is annotated both here and at type level on the interface, yet the test expects
     * exactly one audit call per invocation.
     */
    @Override
    @Audited(serviceId = "classMethodServiceId", level = AuditEntry.Level.ERROR, eventType = "annotatedMethod1EventType")
    public void annotatedMethod1() {
    }
    
    @Override
    public void annotatedMethod2() {
    }

    /**
     * The test expects one audit call here, coming only from the interface's type-level
     * annotation.
     */
    @Override
    public void method() {
    }
    
}
