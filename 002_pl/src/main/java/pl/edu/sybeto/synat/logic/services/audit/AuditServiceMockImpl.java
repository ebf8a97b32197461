/*
 * Records the arguments of the latest audit call and counts calls, so tests can inspect what an
 * auditing component passed to PortalAuditService. Both audit overloads go through run, which
 * overwrites the stored serviceId, eventType and parameter map and increments the counter; both
 * return null.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.logic.services.audit.impl.PortalAudit2ServiceUtils;

class AuditServiceMockImpl implements PortalAuditService {
    
    /**
     * Count of audit calls since construction, despite the name.
     */
    private int isAuditMethodRun;
    
    private String serviceId;
    
    private String eventType;
    
    private Map<String, String> parameters;
    
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters, String[] parameterNames) {
        // The string-array overload converts the parameters to a map with PortalAudit2ServiceUtils
        // before recording; level and parameterNames are not stored.
        run(serviceId, eventType, PortalAudit2ServiceUtils.convertMethodParametersToMap(methodParameters));
        return null;
    }

    public String audit(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> parameters, String[] requestParams) {
        run(serviceId, eventType, parameters);
        return null;
    }

    /**
     * Only the latest call is kept, because each call replaces the earlier values instead of
     * adding to them.
     */
    private void run(String serviceId, String eventType, Map<String, String> parameters) {
        this.serviceId = serviceId;
        this.eventType = eventType;
        this.parameters = parameters;
        isAuditMethodRun++;
    }
    
    public int getIsAuditMethodRun() {
        return isAuditMethodRun;
    }
    
    public String getEventType() {
        return eventType;
    }
    
    public Map<String, String> getParameters() {
        return parameters;
    }

}
