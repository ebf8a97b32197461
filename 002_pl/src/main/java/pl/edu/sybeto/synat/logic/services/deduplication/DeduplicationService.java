package pl.edu.sybeto.synat.logic.services.deduplication;

import pl.edu.sybeto.synat.api.services.Service;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.model.deduplication.ReportDuplicateRequest;

/**
 * Reports that one document duplicates another, and reads and settles such reports.
 */
public interface DeduplicationService extends Service {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "1.0.0";

    /**
     * @throws pl.edu.sybeto.synat.logic.services.deduplication.exceptions.DeduplicationException
     *             when the report is not allowed
     */
    Duplicate reportDuplicate(ReportDuplicateRequest request);

    /**
     * deleteDuplicate and duplicateProcessed take a report as returned by reportDuplicate, getOne
     * or fetchPage.
     */
    void deleteDuplicate(Duplicate duplicate);

    void duplicateProcessed(Duplicate duplicate);

    Duplicate getOne(Long duplicateId);

    Page<Duplicate> fetchPage(DuplicatesQuery query);
}
