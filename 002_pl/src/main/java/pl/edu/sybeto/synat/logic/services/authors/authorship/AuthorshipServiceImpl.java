/*
 * Stores authorships and suggestion packages through two JPA repositories and turns them into
 * beans with Dozer mapping functions. Each state change goes through changeStatus, which sets the
 * status and adds a log entry. The entity is then written with save or savePackage, which flush at
 * once, turn optimistic-lock failures into AuthorshipConcurrencyException, and report an
 * AuthorshipEvent for each stored authorship. Decisions about conflicts are based on findActive,
 * which returns the authorships in active statuses for one author of a document.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConcurrencyException;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConflictReason;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;
import pl.edu.sybeto.synat.logic.services.authors.authorship.events.AuthorshipEvent;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorshipLog;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.AuthorshipRepository;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.AuthorshipSuggestionsPackageRepository;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.specification.AuthorshipSpecification;
import pl.edu.sybeto.synat.logic.services.authors.authorship.repository.specification.AuthorshipSuggestionsPackageSpecification;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Authorship service on the JPA store. Every status change is logged on the authorship and
 * reported as an AuthorshipEvent.
 */
@Component
@Transactional
public class AuthorshipServiceImpl extends ServiceBase implements AuthorshipService {

    /**
     * Shared by both paged fetches to turn a query into the repository's page request.
     */
    private static final QueryToPageRequestFunction QUERY_TO_PAGEREQUEST = new QueryToPageRequestFunction();

    private static final DozerMappingFunction<PersistableAuthorship, Authorship> AUTHORSHIP_MAPPING
        = new DozerMappingFunction<PersistableAuthorship, Authorship>(Authorship.class);

    private static final DozerMappingFunction<PersistableAuthorshipSuggestionsPackage, AuthorshipSuggestionsPackage> PACKAGE_MAPPING
        = new DozerMappingFunction<PersistableAuthorshipSuggestionsPackage, AuthorshipSuggestionsPackage>(AuthorshipSuggestionsPackage.class);

    @Autowired
    private AuthorshipRepository authorshipRepository;

    @Autowired
    private AuthorshipSuggestionsPackageRepository packageRepository;

    /**
     * The event bus arrives through the constructor, while the repositories are injected into
     * their fields.
     */
    @Autowired
    public AuthorshipServiceImpl(EventBus eventBus) {
        // The service id given here is the source id in every AuthorshipEvent reported by
        // reportEvent.
        super("authorship-service", "1.0.0");
        setEventBus(eventBus);
    }

    @Override
    public Authorship fetchAuthorship(Long authorshipId) {
        // The repository result goes straight to the mapping function; unlike load, a missing id
        // raises no NotFoundException here.
        return AUTHORSHIP_MAPPING.apply(authorshipRepository.findOne(authorshipId));
    }

    @Override
    public Page<Authorship> fetchAuthorships(AuthorshipQuery query) {
        // The same query supplies both the filter, through the specification, and the page
        // request; the page of entities is then converted with the authorship mapping.
        return new PageToPageFunction<PersistableAuthorship, Authorship>(AUTHORSHIP_MAPPING).apply(
                authorshipRepository.findAll(new AuthorshipSpecification(query), QUERY_TO_PAGEREQUEST.apply(query)));
    }

    @Override
    public AuthorshipSuggestionsPackage fetchSuggestionPackage(Long packageId) {
        return PACKAGE_MAPPING.apply(packageRepository.findOne(packageId));
    }

    @Override
    public Page<AuthorshipSuggestionsPackage> fetchSuggestionPackages(SuggestionsPackageQuery query) {
        return new PageToPageFunction<PersistableAuthorshipSuggestionsPackage, AuthorshipSuggestionsPackage>(PACKAGE_MAPPING)
                .apply(packageRepository.findAll(new AuthorshipSuggestionsPackageSpecification(query), QUERY_TO_PAGEREQUEST.apply(query)));
    }

    @Override
    public AuthorshipResult<Authorship> requestAuthorship(String userId, String documentId, Integer authorNo,
            String authorName, String authorRole, String note) {
        // Example: if user A already has an active authorship for author 2 of document D, the loop
        // below returns it with ALREADY_REQUESTED and nothing is stored. Matching uses
        // StringUtils.equals, so a null userId matches authorships whose user id is null.
        List<PersistableAuthorship> active = findActive(documentId, authorNo);
        for (PersistableAuthorship authorship : active) {
            if (StringUtils.equals(userId, authorship.getUserId())) {
                return new AuthorshipResult<Authorship>(AUTHORSHIP_MAPPING.apply(authorship), AuthorshipConflictReason.ALREADY_REQUESTED);
            }
        }
        PersistableAuthorship authorship = newAuthorship(userId, documentId, authorNo, authorName, authorRole);
        // CONFLICTED when some other user's authorship for this author is ASSIGNED. For example,
        // if user B holds author 2 as ASSIGNED, user A's new request is stored as CONFLICTED with
        // ASSIGNED_TO_OTHER_USER.
        boolean conflicted = isAssignedToOther(active, userId);
        changeStatus(authorship, conflicted ? AuthorshipStatus.CONFLICTED : AuthorshipStatus.REQUESTED, userId, note);
        return new AuthorshipResult<Authorship>(save(authorship), conflicted ? AuthorshipConflictReason.ASSIGNED_TO_OTHER_USER : null);
    }

    @Override
    public Authorship confirmAuthorship(String userId, String note, Long authorshipId) {
        PersistableAuthorship authorship = load(authorshipId);
        // The conflict check compares against the owner of the authorship, not the acting userId;
        // the acting user only appears in the log entry. The current status is not checked, so the
        // outcome depends only on whether another user holds the author as ASSIGNED.
        boolean conflicted = isAssignedToOther(findActive(authorship.getDocumentId(), authorship.getAuthorNoInDocument()), authorship.getUserId());
        changeStatus(authorship, conflicted ? AuthorshipStatus.CONFLICTED : AuthorshipStatus.ASSIGNED, userId, note);
        return save(authorship);
    }

    @Override
    public Authorship refuseAuthorship(String userId, String note, Long authorshipId) {
        // The status becomes REFUSED whatever the status was before.
        PersistableAuthorship authorship = load(authorshipId);
        changeStatus(authorship, AuthorshipStatus.REFUSED, userId, note);
        return save(authorship);
    }

    @Override
    public Authorship forceAuthorship(String userId, String note, Long authorshipId) {
        PersistableAuthorship authorship = load(authorshipId);
        // Ends every other active authorship of the same author, including other ones of the same
        // user. Each one is saved and flushed on its own, and each reports its own event.
        for (PersistableAuthorship other : findActive(authorship.getDocumentId(), authorship.getAuthorNoInDocument())) {
            if (!other.getId().equals(authorshipId)) {
                end(other, userId, note);
            }
        }
        authorship.setForced(true);
        changeStatus(authorship, AuthorshipStatus.ASSIGNED, userId, note);
        return save(authorship);
    }

    @Override
    public Authorship requestRemoveAuthorship(String userId, Long authorshipId, String note) {
        return requestRemoveAuthorship(userId, authorshipId, note, false);
    }

    @Override
    public Authorship requestRemoveAuthorship(String userId, Long authorshipId, String note, boolean assignedOnly) {
        PersistableAuthorship authorship = load(authorshipId);
        // With assignedOnly, an authorship that was changed in the meantime (for example, already
        // REMOVED) is rejected. Without it, any status is ended; for example, a REFUSED authorship
        // becomes CANCELLED.
        if (assignedOnly && authorship.getStatus() != AuthorshipStatus.ASSIGNED) {
            throw new AuthorshipConcurrencyException("Authorship " + authorshipId + " is no longer assigned", null);
        }
        return end(authorship, userId, note);
    }

    @Override
    public void removeAuthorshipAuthor(String userId, String documentId, Integer authorNo, String note) {
        // Each active authorship is ended and flushed one after another. A concurrency failure on
        // one stops the loop, and the ones after it stay unchanged.
        for (PersistableAuthorship authorship : findActive(documentId, authorNo)) {
            end(authorship, userId, note);
        }
    }

    @Override
    public AuthorshipResult<AuthorshipSuggestionsPackage> suggestAuthorship(String suggestionProviderId, String userId,
            String description, String type, Collection<AuthorshipSuggestion> suggestions) {
        // The package and its new SUGGESTED authorships are built only in memory. The authorships
        // are never passed to save; they reach the store only through savePackage.
        PersistableAuthorshipSuggestionsPackage suggestionsPackage = new PersistableAuthorshipSuggestionsPackage();
        suggestionsPackage.setUserId(userId);
        suggestionsPackage.setSuggestionProviderId(suggestionProviderId);
        suggestionsPackage.setDescription(description);
        suggestionsPackage.setType(type);
        suggestionsPackage.setStatus(SuggestionsPackageStatus.SUGGESTED);
        suggestionsPackage.setDate(new Date());
        for (AuthorshipSuggestion suggestion : suggestions) {
            // Skips authors for which the user already has an active stored authorship; the
            // excludedId is null, so no stored row is skipped from the check. Authorships built
            // earlier in this loop are not stored yet, so two suggestions for the same author both
            // end up in the package.
            if (findOwnActive(userId, suggestion.getDocumentId(), suggestion.getAuthorNo(), null) != null) {
                continue;
            }
            PersistableAuthorship authorship = newAuthorship(userId, suggestion.getDocumentId(), suggestion.getAuthorNo(),
                    suggestion.getAuthorName(), suggestion.getAuthorRole());
            authorship.setSuggestionsPackage(suggestionsPackage);
            // The log entry names the suggestion provider as the acting user and uses the package
            // description as the note.
            changeStatus(authorship, AuthorshipStatus.SUGGESTED, suggestionProviderId, description);
            suggestionsPackage.getSuggestions().add(authorship);
        }
        // Example: if all 3 suggestions are already held, nothing is stored and the result carries
        // a null package with ALREADY_REQUESTED; if 2 are held, the package keeps 1.
        if (suggestionsPackage.getSuggestions().isEmpty()) {
            return new AuthorshipResult<AuthorshipSuggestionsPackage>(null, AuthorshipConflictReason.ALREADY_REQUESTED);
        }
        return new AuthorshipResult<AuthorshipSuggestionsPackage>(savePackage(suggestionsPackage), null);
    }

    @Override
    public AuthorshipSuggestionsPackage processSuggestionsPackage(String userId, AuthorshipSuggestionsPackage answer) {
        PersistableAuthorshipSuggestionsPackage suggestionsPackage = packageRepository.findOne(answer.getId());
        if (suggestionsPackage == null) {
            throw new NotFoundException(String.valueOf(answer.getId()));
        }
        // The user's answers are indexed by authorship id; when an id appears twice, the later
        // entry wins.
        Map<Long, Authorship> answers = new HashMap<Long, Authorship>();
        for (Authorship authorship : answer.getSuggestions()) {
            answers.put(authorship.getId(), authorship);
        }
        for (PersistableAuthorship authorship : suggestionsPackage.getSuggestions()) {
            // Only entries that are still SUGGESTED are decided, so processing a package a second
            // time leaves the earlier decisions untouched.
            if (authorship.getStatus() != AuthorshipStatus.SUGGESTED) {
                continue;
            }
            Authorship accepted = answers.get(authorship.getId());
            // A suggestion with no answer, or with an answer in any status other than REQUESTED,
            // is REFUSED. Example: if the answer lists only id 10 as REQUESTED, id 11 of the same
            // package is refused.
            if (accepted == null || accepted.getStatus() != AuthorshipStatus.REQUESTED) {
                changeStatus(authorship, AuthorshipStatus.REFUSED, userId, null);
                continue;
            }
            // The author number and name are taken from the answer before the active lookup, so
            // the checks below use the author the user chose.
            authorship.setAuthorNoInDocument(accepted.getAuthorNoInDocument());
            authorship.setAuthorNameInDocument(accepted.getAuthorNameInDocument());
            List<PersistableAuthorship> active = findActive(authorship.getDocumentId(), authorship.getAuthorNoInDocument());
            AuthorshipStatus status;
            // If the user already has another active authorship for that author, this one becomes
            // CANCELLED instead of a duplicate. Otherwise it becomes CONFLICTED when another user
            // holds the author as ASSIGNED, and REQUESTED if not.
            if (findOwnActive(authorship.getUserId(), authorship.getDocumentId(), authorship.getAuthorNoInDocument(), authorship.getId()) != null) {
                status = AuthorshipStatus.CANCELLED;
            } else {
                status = isAssignedToOther(active, authorship.getUserId()) ? AuthorshipStatus.CONFLICTED : AuthorshipStatus.REQUESTED;
            }
            changeStatus(authorship, status, userId, null);
        }
        // The package is marked PROCESSED whatever its previous status and whatever the answers
        // contained.
        suggestionsPackage.setStatus(SuggestionsPackageStatus.PROCESSED);
        return savePackage(suggestionsPackage);
    }

    @Override
    public void switchUserId(String oldUserId, String newUserId) {
        // Authorships are moved first, then packages. This path adds no log entries and reports no
        // events.
        authorshipRepository.switchUserId(oldUserId, newUserId);
        packageRepository.switchUserId(oldUserId, newUserId);
    }

    // --------------------- PRIVATE METHODS ---------------------

    private PersistableAuthorship load(Long authorshipId) {
        // Used by every method that changes one authorship; a missing id becomes a
        // NotFoundException whose message is the id, or "null".
        PersistableAuthorship authorship = authorshipRepository.findOne(authorshipId);
        if (authorship == null) {
            throw new NotFoundException(String.valueOf(authorshipId));
        }
        return authorship;
    }

    private List<PersistableAuthorship> findActive(String documentId, Integer authorNo) {
        AuthorshipQuery query = new AuthorshipQuery();
        query.setDocumentId(documentId);
        query.setAuthorNo(authorNo);
        // The filter gets every status whose isActive() is true, so adding a status to the enum
        // changes what counts as active here.
        for (AuthorshipStatus status : AuthorshipStatus.values()) {
            if (status.isActive()) {
                query.getStatuses().add(status);
            }
        }
        return authorshipRepository.findAll(new AuthorshipSpecification(query));
    }

    /**
     * @return an active authorship of the user for the author, other than the one of excludedId
     */
    private PersistableAuthorship findOwnActive(String userId, String documentId, Integer authorNo, Long excludedId) {
        // Runs one active query per call. The excludedId lets a caller skip its own authorship;
        // with null, every row qualifies, because a stored id never equals null.
        for (PersistableAuthorship authorship : findActive(documentId, authorNo)) {
            if (StringUtils.equals(userId, authorship.getUserId()) && !authorship.getId().equals(excludedId)) {
                return authorship;
            }
        }
        return null;
    }

    /**
     * Only ASSIGNED entries count; REQUESTED or CONFLICTED entries of other users do not make a
     * new request conflicted.
     */
    private static boolean isAssignedToOther(List<PersistableAuthorship> active, String userId) {
        for (PersistableAuthorship authorship : active) {
            if (authorship.getStatus() == AuthorshipStatus.ASSIGNED && !StringUtils.equals(userId, authorship.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an authorship without status or id; callers must call changeStatus before saving so
     * that the status and the first log entry are set.
     */
    private static PersistableAuthorship newAuthorship(String userId, String documentId, Integer authorNo, String authorName, String authorRole) {
        PersistableAuthorship authorship = new PersistableAuthorship();
        authorship.setUserId(userId);
        authorship.setDocumentId(documentId);
        authorship.setAuthorNoInDocument(authorNo);
        authorship.setAuthorNameInDocument(authorName);
        authorship.setAuthorRole(authorRole);
        return authorship;
    }

    /**
     * An assigned authorship ends REMOVED, any other CANCELLED.
     */
    private Authorship end(PersistableAuthorship authorship, String userId, String note) {
        AuthorshipStatus status = authorship.getStatus() == AuthorshipStatus.ASSIGNED ? AuthorshipStatus.REMOVED : AuthorshipStatus.CANCELLED;
        changeStatus(authorship, status, userId, note);
        return save(authorship);
    }

    /**
     * Changes only the entity in memory; the caller must save it afterwards, or the status and the
     * log entry are lost. Both dates come from separate Date calls, so they may differ slightly.
     */
    private static void changeStatus(PersistableAuthorship authorship, AuthorshipStatus status, String userId, String note) {
        authorship.setStatus(status);
        authorship.setModificationDate(new Date());
        PersistableAuthorshipLog log = new PersistableAuthorshipLog();
        log.setAuthorship(authorship);
        log.setStatus(status);
        log.setUserId(userId);
        log.setDate(new Date());
        log.setNote(note);
        // The log entry points back to the authorship and is added to its log collection, so the
        // log grows by one entry for each status change.
        authorship.getLog().add(log);
    }

    private Authorship save(PersistableAuthorship authorship) {
        PersistableAuthorship saved;
        try {
            // Flushing at once makes a version conflict appear inside this try block, not later at
            // commit, where it could not be translated.
            saved = authorshipRepository.saveAndFlush(authorship);
        } catch (OptimisticLockingFailureException e) {
            // For a new entity the id in this message is null.
            throw new AuthorshipConcurrencyException("Authorship " + authorship.getId() + " was changed meanwhile", e);
        }
        // The event is reported only after a successful write and carries the id from the saved
        // entity, so new authorships report the id they were given.
        reportEvent(saved);
        return AUTHORSHIP_MAPPING.apply(saved);
    }

    private AuthorshipSuggestionsPackage savePackage(PersistableAuthorshipSuggestionsPackage suggestionsPackage) {
        PersistableAuthorshipSuggestionsPackage saved;
        try {
            saved = packageRepository.saveAndFlush(suggestionsPackage);
        } catch (OptimisticLockingFailureException e) {
            throw new AuthorshipConcurrencyException("Suggestions package " + suggestionsPackage.getId() + " was changed meanwhile", e);
        }
        // Reports one event for each authorship in the saved package, including entries that did
        // not change. It iterates over a copy, so changes to the package's list during reporting
        // do not affect the loop.
        for (PersistableAuthorship authorship : new ArrayList<PersistableAuthorship>(saved.getSuggestions())) {
            reportEvent(authorship);
        }
        return PACKAGE_MAPPING.apply(saved);
    }

    private void reportEvent(PersistableAuthorship authorship) {
        // Without an event bus, changes are still stored but no event is sent.
        if (getEventBus() != null) {
            getEventBus().reportEvent(new AuthorshipEvent(getServiceId(), authorship.getId()));
        }
    }
}
