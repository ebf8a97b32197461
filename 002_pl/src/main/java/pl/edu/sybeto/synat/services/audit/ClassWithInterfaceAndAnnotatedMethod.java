/*
 * Implementation that adds @Audited on annotatedMethod1 only, so the interface test can check a
 * class annotation together with the interface's own.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

class ClassWithInterfaceAndAnnotatedMethod implements InterfaceWithAnnotatedMethod {
    @Override
    @Audited(eventType="annotatedMethod1EventType", level=AuditEntry.Level.ERROR, serviceId="classMethodServiceId")
    public void annotatedMethod1() {}
    
    @Override
    public void annotatedMethod2() {}
    @Override
    public void method() {}
}
