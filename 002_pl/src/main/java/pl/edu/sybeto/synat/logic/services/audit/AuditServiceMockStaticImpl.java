/*
 * Audit service stub that only counts audit calls in one static counter, shared by every instance
 * and every test, and reports a fixed service id.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

class AuditServiceMockStaticImpl implements PortalAuditService {
    
    // KONIECZNIE musi być static, bo zmieniana z testcasów, a użytkowana przez pomocniczego mocka. 
    public static int isAuditMethodRun;

    public String getServiceId() {
        return "testServiceId";
    }

    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters, String[] parameterNames) {
        // Arguments are ignored; tests set the counter to zero before each action and compare it
        // afterwards.
        isAuditMethodRun++;
        return null;
    }

    public String audit(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> parameters, String[] requestParams) {
        isAuditMethodRun++;
        return null;
    }

}
