/*
 * Audit service for the tests: audit only bumps a static counter and returns null, and each test
 * resets the counter, calls a bean, then compares.
 */
package pl.edu.sybeto.synat.services.audit;

import pl.edu.sybeto.synat.api.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

class AuditServiceMockImpl implements PortalAuditService {
    public static int isAuditMethodRun = 0;
    
    @Override
    public String getServiceId() {
        return "testServiceId";
    }
    
    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters,
            String[] requestParameterNames) {
        isAuditMethodRun++;
        return null;
    }
}
