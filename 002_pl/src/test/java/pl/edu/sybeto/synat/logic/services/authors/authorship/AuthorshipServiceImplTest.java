/*
 * Unit tests of AuthorshipServiceImpl with mocked repositories and a mocked event bus. The
 * repository's findAll returns the test's stored list, so adding authorships to that list stands
 * for authorships already kept for author 2 of doc. saveAndFlush hands back its argument with id
 * 7. The tests cover a free request, a conflict with another user's assigned authorship, and the
 * statuses set when the author is removed.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.test.util.ReflectionTestUtils;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConflictReason;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.authors.authorship.events.AuthorshipEvent;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.AuthorshipRepository;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.AuthorshipSuggestionsPackageRepository;

/**
 * Authorship requests on a store that holds the author's authorships.
 */
public class AuthorshipServiceImplTest {

    @Mock
    private AuthorshipRepository authorshipRepository;

    @Mock
    private AuthorshipSuggestionsPackageRepository packageRepository;

    /**
     * Not a Mockito field. It is built in setUp and passed to the constructor, so the service has
     * it before initMocks runs.
     */
    private EventBus eventBus;

    @InjectMocks
    private AuthorshipServiceImpl service;

    /**
     * Stands for the stored authorships. findAll returns this same list instance, so entries added
     * in a test are seen by the service. The list is cleared before each test.
     */
    private final List<PersistableAuthorship> stored = new ArrayList<PersistableAuthorship>();

    @SuppressWarnings("unchecked")
    @BeforeMethod
    public void setUp() {
        // The service is created with the bus before initMocks, so @InjectMocks puts the
        // repository mocks into this existing instance instead of building another one.
        eventBus = mock(EventBus.class);
        service = new AuthorshipServiceImpl(eventBus);
        MockitoAnnotations.initMocks(this);
        stored.clear();
        when(authorshipRepository.findAll(any(Specification.class))).thenReturn(stored);
        when(authorshipRepository.saveAndFlush(any(PersistableAuthorship.class))).thenAnswer(new Answer<PersistableAuthorship>() {
            @Override
            public PersistableAuthorship answer(InvocationOnMock invocation) {
                PersistableAuthorship authorship = (PersistableAuthorship) invocation.getArguments()[0];
                // Sets the private id field to 7 and returns the same object, so the saved result
                // carries an id and is the entity that was passed in.
                ReflectionTestUtils.setField(authorship, "id", 7L);
                return authorship;
            }
        });
    }

    @Test
    public void shouldRequestFreeAuthor() {
        AuthorshipResult<Authorship> result = service.requestAuthorship("u1", "doc", 2, "Jan Kowalski", "author", "mine");

        assertNull(result.getConflictReason());
        assertEquals(result.getResult().getStatus(), AuthorshipStatus.REQUESTED);
        assertEquals(result.getResult().getLog().get(0).getNote(), "mine");
        verify(eventBus).reportEvent(any(AuthorshipEvent.class));
    }

    @Test
    public void shouldConflictWithAuthorAssignedToOtherUser() {
        // An assigned authorship of u2 on the same document and author number, so u1's request
        // collides with it.
        stored.add(authorship("u2", AuthorshipStatus.ASSIGNED));

        AuthorshipResult<Authorship> result = service.requestAuthorship("u1", "doc", 2, "Jan Kowalski", "author", null);

        assertEquals(result.getConflictReason(), AuthorshipConflictReason.ASSIGNED_TO_OTHER_USER);
        assertEquals(result.getResult().getStatus(), AuthorshipStatus.CONFLICTED);
    }

    @Test
    public void shouldEndAllAuthorshipsOfRemovedAuthor() {
        PersistableAuthorship assigned = authorship("u2", AuthorshipStatus.ASSIGNED);
        PersistableAuthorship requested = authorship("u3", AuthorshipStatus.REQUESTED);
        stored.addAll(Arrays.asList(assigned, requested));

        service.removeAuthorshipAuthor("editor", "doc", 2, "author removed");

        // The assigned authorship ends as REMOVED and the still-requested one as CANCELLED. Both
        // are the list's own objects, changed in place.
        assertEquals(assigned.getStatus(), AuthorshipStatus.REMOVED);
        assertEquals(requested.getStatus(), AuthorshipStatus.CANCELLED);
    }

    /**
     * Builds an authorship of author number 2 in doc, the author the tests request, for the given
     * user and status.
     */
    private static PersistableAuthorship authorship(String userId, AuthorshipStatus status) {
        PersistableAuthorship authorship = new PersistableAuthorship();
        authorship.setUserId(userId);
        authorship.setDocumentId("doc");
        authorship.setAuthorNoInDocument(2);
        authorship.setStatus(status);
        return authorship;
    }
}
