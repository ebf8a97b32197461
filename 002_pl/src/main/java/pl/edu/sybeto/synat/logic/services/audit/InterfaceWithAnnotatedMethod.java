package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Testowy interfejs z metodami anotowanymi anotacją Audited oraz metody bez annotacji.
 *
 */
@Audited(serviceId = "interfaceServiceId", level = AuditEntry.Level.DEBUG)
interface InterfaceWithAnnotatedMethod {

    /**
     * Unannotated here, so any auditing comes from the type-level annotation.
     */
    void annotatedMethod1();

    /**
     * The method-level values differ from the type-level ones, giving their own serviceId and an
     * eventType.
     */
    @Audited(serviceId = "interfaceMethodServiceId", level = AuditEntry.Level.DEBUG, eventType = "annotatedMethod2EventType")
    void annotatedMethod2();

    void method();
}
