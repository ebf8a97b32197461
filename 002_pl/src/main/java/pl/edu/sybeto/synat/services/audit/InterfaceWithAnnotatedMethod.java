/*
 * Interface for the interface-level tests, which expect its type annotation to cover all three
 * methods; annotatedMethod2 adds its own event type and service id.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

@Audited(level=AuditEntry.Level.DEBUG, serviceId="interfaceServiceId")
interface InterfaceWithAnnotatedMethod {
    void annotatedMethod1();
    
    @Audited(eventType="annotatedMethod2EventType", level=AuditEntry.Level.DEBUG, serviceId="interfaceMethodServiceId")
    void annotatedMethod2();
    void method();
}
