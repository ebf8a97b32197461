package pl.edu.sybeto.synat.api.services.audit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Audits portal events with the parameters of the method and of the current request.
 */
public interface PortalAuditService extends Service {

	/**
	 * @param methodParameters values of the audited method's parameters
	 * @param requestParameterNames names of the request parameters to audit
	 * @return id of the audit entry
	 */
	String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters,
			String[] requestParameterNames);

	/**
	 * Audits named parameters, each given as "name=value".
	 */
	default String audit(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> methodParameters,
			String[] requestParameterNames) {
		List<String> parameters = new ArrayList<String>();
		if (methodParameters != null) {
			// Entries follow the map's iteration order. A null map audits no method parameters,
			// and null keys or values appear as the text "null".
			for (Map.Entry<String, String> parameter : methodParameters.entrySet()) {
				parameters.add(parameter.getKey() + "=" + parameter.getValue());
			}
		}
		return audit(level, serviceId, eventType, parameters.toArray(new String[parameters.size()]), requestParameterNames);
	}
}
