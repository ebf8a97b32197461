/*
 * Contract for storing audited events and reading them back in listings of at most limit entries,
 * either from the start or after a previous token.
 */
package pl.edu.sybeto.synat.api.services.audit;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.api.services.audit.model.AuditQueryConditions;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Service storing audited events.
 */
public interface AuditService extends Service {

	/**
	 * Version string of this service contract; as an interface field it is implicitly public,
	 * static and final.
	 */
	String SERVICE_VERSION = "1.0.0";

	/**
	 * Stores an event.
	 * 
	 * @return id of the stored entry
	 */
	String audit(AuditEntry.Level level, String serviceId, String eventType, String... args);

	ListingResult<AuditEntry> queryAudit(AuditQueryConditions conditions, int limit);

	ListingResult<AuditEntry> queryAudit(AuditQueryConditions conditions, String previousToken, int limit);
}
