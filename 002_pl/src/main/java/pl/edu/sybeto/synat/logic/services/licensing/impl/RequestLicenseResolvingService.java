package pl.edu.sybeto.synat.logic.services.licensing.impl;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.logic.licensing.cache.LicenseCache;
import pl.edu.sybeto.synat.logic.licensing.cache.LicenseCacheLoader;
import pl.edu.sybeto.synat.logic.licensing.service.ElementLicenseRequestFactory;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy.LicensingPolicyType;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

/**
 * Decides access for the current request: metadata is shown unless the element is private; content of public
 * elements (or elements with no licensing policy) is open, of private ones closed (both open to the maker of a private
 * element, the user of its tag createdByUser), and of elements licensed to
 * organisations open to the organisation of the request (found by its address, else by the logged user's e-mail
 * among the organisations' employees) when one of its groups holds a collection of the element for the
 * element's date (the licence cache, read from the licensing tables), or, failing that, when the title-group
 * resolvers (titlegroupLicenses, if set) allow it: an organisation of the request's address entitled to a title group
 * of the element (the title-group definitions of the store). As the portal's LicenseResolvingService (the resource
 * pages, downloads and exports of the application facade) it decides on the element read again in the model it reads.
 */
public class RequestLicenseResolvingService implements LicenseResolvingService, pl.edu.sybeto.synat.portal.services.license.LicenseResolvingService {

    /**
     * Built here rather than injected; every check turns element metadata into a request through
     * it.
     */
    private final ElementLicenseRequestFactory requestFactory = new ElementLicenseRequestFactory();

    private LicenseCache licenseCache;

    private LicenseCacheLoader licenseCacheLoader;

    private UserAuthenticationService authenticationService;

    /**
     * Optional. While it is null, the licence cache's answer is final for organisation-licensed
     * elements.
     */
    private SimpleLicenseResolvingService titlegroupLicenses;

    /**
     * Not marked required, yet every portal-model call and every title-group fallback reads
     * through it.
     */
    private RepositoryFacade repositoryFacade;

    /**
     * Used only to find the organisation that employs the logged user's e-mail.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public ElementLicenseResponse resolveMetadataLicense(ElementLicenseRequest request) {
        ElementLicenseResponse response = new ElementLicenseResponse(request);
        // Only PRIVATE hides metadata, and not from its maker; every other policy, null included,
        // shows it.
        response.setAvailability(request.getLicensingPolicy() == LicensingPolicyType.PRIVATE && !isMaker(request)
                ? ContentAvaiability.FORBIDDEN : ContentAvaiability.AVAILABLE);
        return response;
    }

    @Override
    @Transactional(readOnly = true)
    public ElementLicenseResponse resolveContentLicense(ElementLicenseRequest request) {
        LicensingPolicyType policy = request.getLicensingPolicy();
        // Only organisation licensing consults the cache; all other policies fall through to the
        // maker rule below.
        if (policy == LicensingPolicyType.ORGANISATIONS) {
            // Runs before every check, so the cache is read only after it has been brought up to
            // date.
            licenseCacheLoader.ensureFresh();
            // The organisation id is null for anonymous users without an address match and for
            // e-mails no organisation employs.
            ElementLicenseResponse response = licenseCache.isEligible(currentOrganisationId(), request);
            // Title groups are asked only after the cache refuses. They judge the whole element,
            // read again by id, with no content path. The answer is true only with at least one
            // ALLOW and no DENY.
            if (response.getAvailability() != ContentAvaiability.AVAILABLE && titlegroupLicenses != null
                    && titlegroupLicenses.resolveContentLicense(repositoryFacade.fetchElementMetadata(request.getElementId()), null)) {
                // A new response is built instead of changing the one the cache returned.
                response = new ElementLicenseResponse(request);
                response.setAvailability(ContentAvaiability.AVAILABLE);
            }
            return response;
        }
        ElementLicenseResponse response = new ElementLicenseResponse(request);
        // Same rule as for metadata: private elements are closed except to their maker, and
        // everything else is open.
        response.setAvailability(policy == LicensingPolicyType.PRIVATE && !isMaker(request) ? ContentAvaiability.FORBIDDEN
                : ContentAvaiability.AVAILABLE);
        return response;
    }

    @Override
    public void enforceMetadataLicense(ElementMetadata metadata) {
        // Any availability other than AVAILABLE throws, carrying the element id.
        if (resolveMetadataLicense(requestFactory.createRequest(metadata)).getAvailability() != ContentAvaiability.AVAILABLE) {
            throw new AccessViolationException(metadata.getId());
        }
    }

    @Override
    public void enforceContentLicense(ElementMetadata metadata, String contentPath) {
        // The content path is not consulted, so access is decided per element, not per file.
        if (resolveContentLicense(requestFactory.createRequest(metadata)).getAvailability() != ContentAvaiability.AVAILABLE) {
            throw new AccessViolationException(metadata.getId());
        }
    }

    @Override
    public boolean resolveMetadataLicense(pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata metadata) {
        // Each portal call fetches the element again by id, which is one repository read per
        // check.
        return resolveMetadataLicense(requestFactory.createRequest(readModel(metadata))).getAvailability() == ContentAvaiability.AVAILABLE;
    }

    @Override
    public void enforceMetadataLicense(pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata metadata) {
        enforceMetadataLicense(readModel(metadata));
    }

    @Override
    public boolean resolveContentLicense(pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata metadata, String contentPath) {
        // contentPath is dropped here too, so all files of an element share one decision.
        return resolveContentLicense(requestFactory.createRequest(readModel(metadata))).getAvailability() == ContentAvaiability.AVAILABLE;
    }

    @Override
    public void enforceContentLicense(pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata metadata, String contentPath) {
        enforceContentLicense(readModel(metadata), contentPath);
    }

    /** The element of the application model read as the checks read it (its tags, y-model metadata). */
    private ElementMetadata readModel(pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata metadata) {
        return repositoryFacade.fetchElementMetadata(metadata.getId());
    }

    /** Whether the logged user is the one who made the element. */
    private boolean isMaker(ElementLicenseRequest request) {
        // With no creator, no one counts as the maker, so a private element stays closed to
        // everyone.
        if (request.getCreator() == null) {
            return false;
        }
        LoggedUserData credentials = authenticationService.getCurrentCredentials();
        // Anonymous credentials never match, even if their user id equals the creator.
        return !credentials.isAnonymous() && request.getCreator().equals(credentials.getUserId());
    }

    /** The organisation of the request's address, else the one that employs the logged user's e-mail. */
    private Long currentOrganisationId() {
        LoggedUserData credentials = authenticationService.getCurrentCredentials();
        // An organisation on the credentials, found by the request's address, takes precedence
        // over the e-mail lookup.
        if (credentials.getOrganisation() != null) {
            return credentials.getOrganisation().getId();
        }
        // Without a login there is no e-mail to look up.
        if (credentials.isAnonymous() || credentials.getLogin() == null) {
            return null;
        }
        // The login is taken as the e-mail, and both sides are lowered so case does not matter.
        // Only the first row is kept, so an e-mail listed under several organisations yields one
        // of them in no defined order.
        List<Long> ids = entityManager
                .createQuery("select e.organisation.id from PersistableOrganisationEmployee e where lower(e.email) = :email", Long.class)
                .setParameter("email", credentials.getLogin().toLowerCase()).setMaxResults(1).getResultList();
        // No employee row means no organisation, and the cache then judges the request without
        // one.
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Required
    public void setLicenseCache(LicenseCache licenseCache) {
        this.licenseCache = licenseCache;
    }

    @Required
    public void setLicenseCacheLoader(LicenseCacheLoader licenseCacheLoader) {
        this.licenseCacheLoader = licenseCacheLoader;
    }

    /** The title-group resolvers (TitlegroupLicenseResolver), asked about elements that the licence cache refuses. */
    public void setTitlegroupLicenses(SimpleLicenseResolvingService titlegroupLicenses) {
        this.titlegroupLicenses = titlegroupLicenses;
    }

    /** Reads the element (metadata and tags) for the title-group resolvers and the portal's checks; a facade without a licence check. */
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setAuthenticationService(UserAuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }
}
