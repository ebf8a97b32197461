package pl.edu.sybeto.synat.logic.services.audit;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Records portal events (with the data of the current request) in the audit; returns the id of
 * the entry.
 */
public interface PortalAuditService {

    String getServiceId();

    /** The method parameters are recorded in their order (methodParameter1, methodParameter2, ...). */
    String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters, String[] requestParameterNames);

    /**
     * Map form: the caller names the parameters instead of their being numbered by position.
     */
    String audit(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> methodParameters, String[] requestParameterNames);
}
