/*
 * Test target with no interface and no class annotation: two methods carry identical Audited
 * values and method carries none, so only the first two should audit.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

class ClassWithAnnotatedMethod {

    @Audited(serviceId = "classMethodServiceId", level = AuditEntry.Level.ERROR, eventType = "annotatedMethod1EventType")
    public void annotatedMethod1() {
    }
    
    @Audited(serviceId = "classMethodServiceId", level = AuditEntry.Level.ERROR, eventType = "annotatedMethod1EventType")
    public void annotatedMethod2() {
    }

    /**
     * Unannotated, so the counter must stay at zero.
     */
    public void method() {
    }
}
