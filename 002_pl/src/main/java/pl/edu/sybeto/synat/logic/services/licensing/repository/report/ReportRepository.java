/*
 * JPA repository for stored reports of every kind. It is declared on the raw report type, hence
 * the rawtypes suppression.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.report;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReport;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

@SuppressWarnings("rawtypes")
public interface ReportRepository extends ExtendedJpaRepository<PersistableAbstractReport, Long> {
}
