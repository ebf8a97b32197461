/*
 * Tests DeduplicationServiceImpl.reportDuplicate over mocked repositories that hold one stored
 * record, in which document B duplicates A. The duplicate repository mock reads the
 * DuplicatesQuery out of the Specification it gets and filters an in-memory list with it, and
 * saveAndFlush returns its argument, so whatever the service saves is what it returns. Document
 * fetches always succeed, and authorship lookups return an empty page unless a test restubs them.
 * The tests cover re-pointing a new duplicate to the end of a chain, refusing a cycle, and
 * refusing a document that still has authorships.
 */
package pl.edu.sybeto.synat.logic.services.deduplication;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.test.util.ReflectionTestUtils;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.model.deduplication.ReportDuplicateRequest;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipQueryService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.deduplication.events.DeduplicationEvent;
import pl.edu.sybeto.synat.logic.services.deduplication.exceptions.InvalidEntryException;
import pl.edu.sybeto.synat.logic.services.deduplication.model.DuplicateEntity;
import pl.edu.sybeto.synat.logic.services.deduplication.repository.DuplicateRepository;

/**
 * Duplicate reports on a store that holds "B duplicates A".
 */
public class DeduplicationServiceImplTest {

    /**
     * In-memory store that the repository mock searches. setUp resets it before each test, so one
     * test never sees what another saved.
     */
    private final List<DuplicateEntity> stored = new ArrayList<DuplicateEntity>();

    /**
     * Built fresh for each test around the mocked event bus, and its repositories are set by field
     * name afterwards.
     */
    private DeduplicationServiceImpl service;

    private EventBus eventBus;

    private AuthorshipQueryService authorshipService;

    @SuppressWarnings("unchecked")
    @BeforeMethod
    public void setUp() {
        stored.clear();
        stored.add(entity("B", "A"));
        eventBus = mock(EventBus.class);
        service = new DeduplicationServiceImpl(eventBus);
        DuplicateRepository repository = mock(DuplicateRepository.class);
        // Matches on the raw Specification class, which is why setUp suppresses unchecked
        // warnings.
        when(repository.findAll(any(Specification.class))).thenAnswer(new Answer<List<DuplicateEntity>>() {
            @Override
            public List<DuplicateEntity> answer(InvocationOnMock invocation) {
                // Reads a private field named query from the Specification by reflection, so this
                // works only while the service builds its Specification with a field of that name
                // holding the DuplicatesQuery.
                DuplicatesQuery query = (DuplicatesQuery) ReflectionTestUtils.getField(invocation.getArguments()[0], "query");
                List<DuplicateEntity> found = new ArrayList<DuplicateEntity>();
                for (DuplicateEntity entity : stored) {
                    // An entity matches when it is the queried duplicate document or when it
                    // shares the queried current target, and either condition alone is enough.
                    if (entity.getDocumentId().equals(query.getDuplicateDocumentId())
                            || entity.getCurrentDuplicatedDocumentId().equals(query.getCurrentDuplicatedDocumentId())) {
                        found.add(entity);
                    }
                }
                return found;
            }
        });
        when(repository.saveAndFlush(any(DuplicateEntity.class))).thenAnswer(new Answer<DuplicateEntity>() {
            @Override
            public DuplicateEntity answer(InvocationOnMock invocation) {
                // Hands back the same entity it was given, so the test can inspect exactly what
                // the service saved.
                return (DuplicateEntity) invocation.getArguments()[0];
            }
        });
        DocumentRepository documents = mock(DocumentRepository.class);
        // Every document id resolves to a document, so no test fails on a missing document.
        when(documents.fetchDocument(any(String.class))).thenReturn(mock(NativeDocument.class));
        authorshipService = mock(AuthorshipQueryService.class);
        // An empty page means the reported document has no authorships by default. The last test
        // replaces this stub.
        when(authorshipService.fetchAuthorships(any(AuthorshipQuery.class))).thenReturn(new Page<Authorship>(Collections.<Authorship> emptyList(), 0, 0, 10, 0L));
        // Set by field name after construction, so renaming any of these fields in the service
        // breaks setUp.
        ReflectionTestUtils.setField(service, "duplicateRepository", repository);
        ReflectionTestUtils.setField(service, "documentRepository", documents);
        ReflectionTestUtils.setField(service, "authorshipService", authorshipService);
    }

    @Test
    public void shouldPointNewDuplicateAtCurrentTarget() {
        // C is reported as a duplicate of B, and B already duplicates A.
        Duplicate duplicate = service.reportDuplicate(request("C", "B"));

        // The requested target stays as the base, while the current target follows B's own record
        // on to A.
        assertEquals(duplicate.getBaseDuplicatedDocumentId(), "B");
        assertEquals(duplicate.getCurrentDuplicatedDocumentId(), "A");
        // The default verify mode checks for exactly one DeduplicationEvent published for the
        // accepted report.
        verify(eventBus).reportEvent(any(DeduplicationEvent.class));
    }

    @Test(expectedExceptions = InvalidEntryException.class)
    public void shouldRejectCircularDuplicate() {
        // A would duplicate B while B already duplicates A, which closes a cycle.
        service.reportDuplicate(request("A", "B"));
    }

    @Test(expectedExceptions = InvalidEntryException.class)
    public void shouldRejectDocumentWithAuthorships() {
        // Restubbed for this test only, because setUp runs before each test. One authorship is
        // enough to make the otherwise valid C to B report fail.
        when(authorshipService.fetchAuthorships(any(AuthorshipQuery.class))).thenReturn(new Page<Authorship>(Arrays.asList(new Authorship()), 1, 0, 10, 1L));

        service.reportDuplicate(request("C", "B"));
    }

    private static ReportDuplicateRequest request(String duplicate, String duplicated) {
        ReportDuplicateRequest request = new ReportDuplicateRequest();
        request.setDuplicateDocumentId(duplicate);
        request.setDuplicatedDocumentId(duplicated);
        return request;
    }

    /**
     * Stored record whose base and current targets are the same, as for a duplicate that has not
     * been re-pointed.
     */
    private static DuplicateEntity entity(String documentId, String duplicatedId) {
        DuplicateEntity entity = new DuplicateEntity();
        entity.setDocumentId(documentId);
        entity.setBaseDuplicatedDocumentId(duplicatedId);
        entity.setCurrentDuplicatedDocumentId(duplicatedId);
        return entity;
    }
}
