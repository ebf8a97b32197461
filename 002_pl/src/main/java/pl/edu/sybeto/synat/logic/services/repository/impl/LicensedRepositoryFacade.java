/*
 * Wraps another repository facade. Metadata and content reads return a result only after the
 * licence resolving service has checked the element's metadata, and every other call is passed
 * straight to the inner facade. Both collaborators are injected through setters and checked in
 * afterPropertiesSet, so every method relies on that wiring having run first.
 */
package pl.edu.sybeto.synat.logic.services.repository.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Repository facade that hands out an element's metadata and contents only when the licence
 * resolving service allows it (else {@link AccessViolationException}); all else goes to the inner
 * facade unchanged.
 */
public class LicensedRepositoryFacade implements RepositoryFacade, InitializingBean {

	/**
	 * Inner facade that does all the real lookups; every method here delegates to it.
	 */
	private RepositoryFacade repositoryFacade;

	/**
	 * Return values of its enforce calls are never used, so a result is held back only when one of
	 * those calls throws.
	 */
	private LicenseResolvingService licenseResolvingService;

	@Override
	public ElementMetadata fetchElementMetadata(String elementId, Object... options) {
		ElementMetadata metadata = repositoryFacade.fetchElementMetadata(elementId, options);
		// The check needs the fetched metadata, so it runs after the inner call; if it throws, the
		// metadata never reaches the caller.
		licenseResolvingService.enforceMetadataLicense(metadata);
		return metadata;
	}

	@Override
	public ElementContent fetchContent(String elementId, String partName) {
		ElementContent content = repositoryFacade.fetchContent(elementId, partName);
		// The content licence is decided from the element's metadata, fetched again here without
		// options. The content was already loaded above but is returned only if this check
		// completes normally.
		licenseResolvingService.enforceContentLicense(repositoryFacade.fetchElementMetadata(elementId), partName);
		return content;
	}

	@Override
	public BriefElementData fetchBriefElementData(String elementId) {
		return repositoryFacade.fetchBriefElementData(elementId);
	}

	@Override
	public BriefElementData registerBriefElementData(BriefElementData data) {
		return repositoryFacade.registerBriefElementData(data);
	}

	@Override
	public void deregisterElementData(String elementId) {
		repositoryFacade.deregisterElementData(elementId);
	}

	@Override
	public boolean checkElementExists(String elementId) {
		return repositoryFacade.checkElementExists(elementId);
	}

	@Override
	public ContentAvaiability getContentAvailability(ElementMetadata metadata) {
		return repositoryFacade.getContentAvailability(metadata);
	}

	@Override
	public ContentAvaiability getContentAvailability(ResourceMetadataSearchResult metadata) {
		return repositoryFacade.getContentAvailability(metadata);
	}

	@Override
	public ElementContent fetchThumbnailContent(String elementId) {
		return repositoryFacade.fetchThumbnailContent(elementId);
	}

	@Override
	public String getNoAccessReason(ElementMetadata metadata) {
		return repositoryFacade.getNoAccessReason(metadata);
	}

	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	public void setLicenseResolvingService(LicenseResolvingService licenseResolvingService) {
		this.licenseResolvingService = licenseResolvingService;
	}

	/**
	 * Spring calls this after the setters. A missing collaborator makes Assert.notNull throw
	 * IllegalArgumentException, so the bean fails at startup rather than with a
	 * NullPointerException on the first fetch.
	 */
	@Override
	public void afterPropertiesSet() {
		Assert.notNull(repositoryFacade, "repositoryFacade required");
		Assert.notNull(licenseResolvingService, "licenseResolvingService required");
	}
}
