/*
 * Test target with Audited on both the class and one method, so class-level and method-level audit
 * triggering can be checked separately.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

@Audited(serviceId = "interfaceServiceId", level = AuditEntry.Level.DEBUG)
class AnnotatedClassWithAnnotatedMethod {

    @Audited(serviceId = "interfaceMethodServiceId", level = AuditEntry.Level.DEBUG, eventType = "annotatedMethodEventType")
    public void annotatedMethod() {
    }
    
    /**
     * Carries no annotation of its own; ClassAuditedAnnotationTest expects the class-level Audited
     * to audit this call once.
     */
    public void classAnnotatedMethod() {
    }

    void method() {
    }
}
