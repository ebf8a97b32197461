/*
 * Bean with no class-level annotation, so only its two annotated methods are expected to be
 * audited, while method() is the unaudited case.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

class ClassWithAnnotatedMethod {
    @Audited(eventType="annotatedMethod1EventType", level=AuditEntry.Level.ERROR, serviceId="classMethodServiceId")
    public void annotatedMethod1() {}
    @Audited(eventType="annotatedMethod1EventType", level=AuditEntry.Level.ERROR, serviceId="classMethodServiceId")
    public void annotatedMethod2() {}
    public void method() {}
}
