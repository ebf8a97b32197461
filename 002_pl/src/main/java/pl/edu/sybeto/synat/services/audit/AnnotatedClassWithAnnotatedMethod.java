/*
 * Fixture bean for the class-level case: the tests expect the annotation on the class, not on
 * classAnnotatedMethod itself, to make that method audited.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

@Audited(level=AuditEntry.Level.DEBUG, serviceId="interfaceServiceId")
class AnnotatedClassWithAnnotatedMethod {
    
    @Audited(eventType="annotatedMethodEventType", level=AuditEntry.Level.DEBUG, serviceId="interfaceMethodServiceId")
    public void annotatedMethod() {}
    public void classAnnotatedMethod() {}
    void method() {}
}
