/*
 * JPA repository for stored publication downloads, keyed by Long ids. The report service queries
 * it with specifications and sorts.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.report;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface PublicationDownloadRepository extends ExtendedJpaRepository<PersistablePublicationDownload, Long> {

}
