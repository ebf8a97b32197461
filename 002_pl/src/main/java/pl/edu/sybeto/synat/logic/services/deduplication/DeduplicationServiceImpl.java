/*
 * Records reports that one document duplicates another and keeps each report pointing at the end
 * of its duplicate chain. Every entry stores the document ID, the target first reported (base) and
 * the target at the end of the chain (current). reportDuplicate runs its checks, copies the
 * target's current target when that target is itself a duplicate, re-points entries that ended at
 * the new duplicate, then saves and publishes an event for each saved entry. The class is also
 * used to delete entries, mark them processed, read one and page through them with
 * DuplicatesQuerySpecification.
 */
package pl.edu.sybeto.synat.logic.services.deduplication;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.common.auditing.Audited;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.model.deduplication.ReportDuplicateRequest;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipQueryService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.deduplication.events.DeduplicationEvent;
import pl.edu.sybeto.synat.logic.services.deduplication.exceptions.DuplicationEntryExistsException;
import pl.edu.sybeto.synat.logic.services.deduplication.exceptions.InvalidEntryException;
import pl.edu.sybeto.synat.logic.services.deduplication.model.DuplicateEntity;
import pl.edu.sybeto.synat.logic.services.deduplication.repository.DuplicateRepository;
import pl.edu.sybeto.synat.logic.services.deduplication.specification.DuplicatesQuerySpecification;

/**
 * Implementation of Deduplication Service
 */
@Component
@Transactional
public class DeduplicationServiceImpl extends ServiceBase implements DeduplicationService {
    
    @Autowired
    public DeduplicationServiceImpl(EventBus eventBus) {
        // The service ID given here is what getServiceId returns, and it goes into every
        // DeduplicationEvent.
        super("deduplication-service", "1.0.0");
        // Must be set before any save, because both saving paths call getEventBus().reportEvent.
        setEventBus(eventBus);
    }

    private static final QueryToPageRequestFunction QUERY_TO_PAGEREQUEST = new QueryToPageRequestFunction();

    /**
     * Shared, stateless mapping from entity to API bean, used for single results and through
     * PAGE_TO_PAGE.
     */
    private static final DozerMappingFunction<DuplicateEntity, Duplicate> DUPLICATE_MAPPING
        = new DozerMappingFunction<DuplicateEntity, Duplicate>(Duplicate.class);

    /**
     * DUPLICATE_MAPPING must be declared above this line: static fields are set in source order,
     * so moving it below would pass null here.
     */
    private static final PageToPageFunction<DuplicateEntity, Duplicate> PAGE_TO_PAGE
        = new PageToPageFunction<DuplicateEntity, Duplicate>(DUPLICATE_MAPPING);
    
    @Autowired
    private DuplicateRepository duplicateRepository;
    
    @Autowired
    private DocumentRepository documentRepository;
    
    @Autowired
    private AuthorshipQueryService authorshipService;


    /**
     * Runs every check before creating anything, so a rejected request writes nothing. The checks
     * are: different IDs, no existing entry for the duplicate, no cycle, allowed dataset, no live
     * authorship.
     */
    @Override
    @Audited(auditorExpression = "userId")
    public Duplicate reportDuplicate(ReportDuplicateRequest request) {
        // The comparison ignores case, so IDs that differ only in letter case count as the same
        // document. Two null IDs are also equal here, so they are rejected.
        if (StringUtils.equalsIgnoreCase(request.getDuplicateDocumentId(), request.getDuplicatedDocumentId())) {
            throw new InvalidEntryException(request.getDuplicateDocumentId(),
                    "Duplicated document should be different than duplicate");
        }
        // DOCUMENT_ID is unique, so a document can be reported only once; checking first gives a
        // clear exception instead of a database failure.
        if (duplicateEntryExists(request.getDuplicateDocumentId())) {
            throw new DuplicationEntryExistsException(request.getDuplicateDocumentId());
        }
        checkCircularDependency(request);
        NativeDocument document = checkDataset(request);
        checkAuthorshipEntry(request, document);
        DuplicateEntity entity = new DuplicateEntity();
        entity.setBaseDuplicatedDocumentId(request.getDuplicatedDocumentId());
        // Starts equal to the base and is replaced below if the target is already a duplicate.
        entity.setCurrentDuplicatedDocumentId(request.getDuplicatedDocumentId());
        entity.setDocumentId(request.getDuplicateDocumentId());
        entity.setNote(request.getNote());
        
        // Since DOCUMENT_ID is unique, at most one entry matches. Example: with A already a
        // duplicate of C, reporting B as a duplicate of A gives base A and current C.
        for (DuplicateEntity duplicate : findByDuplicateDocumentId(request.getDuplicatedDocumentId())) {
            entity.setCurrentDuplicatedDocumentId(duplicate.getCurrentDuplicatedDocumentId());
        }
        
        // Entries that ended at the new duplicate now end at its target. Example: B already points
        // to A; reporting A as a duplicate of C re-points B's current target to C.
        for (DuplicateEntity duplicate : findByCurrentDuplicatedDocumentId(request.getDuplicateDocumentId())) {
            updateDuplicate(entity, duplicate);
        }
        // saveAndFlush assigns the generated ID before mapping, so the event carries a real ID.
        Duplicate duplicate = DUPLICATE_MAPPING.apply(duplicateRepository.saveAndFlush(entity));
        getEventBus().reportEvent(new DeduplicationEvent(getServiceId(), duplicate.getId()));
        return duplicate;
    }

    /**
     * Copies the new entry's current target into an existing entry, saves it and publishes an
     * event for that entry too.
     */
    private void updateDuplicate(DuplicateEntity currentEntity, DuplicateEntity duplicate) {
        duplicate.setCurrentDuplicatedDocumentId(currentEntity.getCurrentDuplicatedDocumentId());
        Duplicate savedDuplicate = DUPLICATE_MAPPING.apply(duplicateRepository.saveAndFlush(duplicate));
        getEventBus().reportEvent(new DeduplicationEvent(getServiceId(), savedDuplicate.getId()));
    }

    /**
     * Seeds the visited set with the target, then walks back from the duplicate. Example: B
     * already points to A, and the request is A as a duplicate of B; the set becomes {B, A}, the
     * entry for B ends at A, and B is already in the set, so the request is rejected.
     */
    private void checkCircularDependency(ReportDuplicateRequest request) {
        Set<String> processedDocuments = new HashSet<String>();
        processedDocuments.add(request.getDuplicatedDocumentId());
        if (isCircularDependency(processedDocuments, request.getDuplicateDocumentId())) {
            throw new InvalidEntryException(request.getDuplicateDocumentId(),
                    "Adding duplicate will introduce circular dependency");
        }
    }

    /**
     * Loads the duplicate document; its tag "dataset" is compared in lower case. A null tag stays
     * null after lowerCase, so it passes.
     */
    private NativeDocument checkDataset(ReportDuplicateRequest request) {
        NativeDocument document = documentRepository.fetchDocument(request.getDuplicateDocumentId());
        String dataset = document.getTagValue("dataset");
        if ("infona".equals(StringUtils.lowerCase(dataset))) {
            throw new InvalidEntryException(document.getId(), "Cannot request duplicate for resource added by user");
        }
        return document;
    }

    private void checkAuthorshipEntry(ReportDuplicateRequest request, NativeDocument document) {
        AuthorshipQuery query = new AuthorshipQuery();
        query.setDocumentId(request.getDuplicateDocumentId());
        // Builds the set of every status but REMOVED, so only removed authorships are ignored.
        Set<AuthorshipStatus> statuses = Sets.newHashSet(AuthorshipStatus.values());
        statuses.remove(AuthorshipStatus.REMOVED);
        query.setStatuses(statuses);
        Page<Authorship> authPage = authorshipService.fetchAuthorships(query);
        // Any authorship in those statuses blocks the report, whatever the page size.
        if (authPage.getTotalSize() > 0) {
            throw new InvalidEntryException(document.getId(), "Authorship entry exists for given document");
        }
    }
    
    @Override
    public void deleteDuplicate(Duplicate duplicate) {
        // Removes only this entry; other entries whose current target was taken from it keep that
        // value.
        DuplicateEntity entity = duplicateRepository.findOne(duplicate.getId());
        duplicateRepository.delete(entity);
    }

    @Override
    public void duplicateProcessed(Duplicate duplicate) {
        // The class is transactional and the loaded entity is managed, so the flag is written at
        // commit without a save call.
        DuplicateEntity entity = duplicateRepository.findOne(duplicate.getId());
        entity.setProcessed(true);
    }

    @Override
    public Duplicate getOne(Long duplicateId) {
        // The repository's getOne may return a lazy reference, which the mapping reads within this
        // transaction.
        Duplicate duplicate = DUPLICATE_MAPPING.apply(duplicateRepository.getOne(duplicateId));
        return duplicate;
    }

    @Override
    public Page<Duplicate> fetchPage(DuplicatesQuery query) {
        DuplicatesQuerySpecification querySpecification = new DuplicatesQuerySpecification(query);
        PageRequest pageRequest = QUERY_TO_PAGEREQUEST.apply(query);
        org.springframework.data.domain.Page<DuplicateEntity> result = duplicateRepository.findAll(querySpecification, pageRequest);
        return PAGE_TO_PAGE.apply(result);
    }

    /**
     * Return collection of duplicate entities to current document
     * 
     * @param currentDuplicatedDocument
     */
    private Collection<DuplicateEntity> findByCurrentDuplicatedDocumentId(String currentDuplicatedDocument) {
        DuplicatesQuery query = new DuplicatesQuery();
        query.setCurrentDuplicatedDocumentId(currentDuplicatedDocument);
        Specification<DuplicateEntity> spec = new DuplicatesQuerySpecification(query);
        return duplicateRepository.findAll(spec);
    }

    /**
     * Return collection of duplicate entities for duplicate document
     * 
     * @param duplicateDocumentId
     */
    private Collection<DuplicateEntity> findByDuplicateDocumentId(String duplicateDocumentId) {
        DuplicatesQuery query = new DuplicatesQuery();
        query.setDuplicateDocumentId(duplicateDocumentId);
        Specification<DuplicateEntity> spec = new DuplicatesQuerySpecification(query);
        return duplicateRepository.findAll(spec);
    }

    /**
     * Recursive searching for circular dependency
     * 
     * @param processedDocuments - collection of processed documents
     * @param duplicateDocument - current document id
     * @return true if a circular dependency was found
     */
    private boolean isCircularDependency(Set<String> processedDocuments, String duplicateDocument) {
        processedDocuments.add(duplicateDocument);
        for (DuplicateEntity entity : findByCurrentDuplicatedDocumentId(duplicateDocument)) {
            if (processedDocuments.contains(entity.getDocumentId())) {
                return true;
            }
            if (isCircularDependency(processedDocuments, entity.getDocumentId())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if there is already an entry for the given document
     * @param duplicateDocumentId
     * @return true if an entry already exists
     */
    private boolean duplicateEntryExists(String duplicateDocumentId) {
        DuplicatesQuery query = new DuplicatesQuery();
        query.setDuplicateDocumentId(duplicateDocumentId);
        Specification<DuplicateEntity> spec = new DuplicatesQuerySpecification(query);
        long count = duplicateRepository.count(spec);
        return count > 0;
    }
    
}
