package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Decides whether the current user may see an element's metadata and its contents.
 */
public interface LicenseResolvingService {

	/** Whether and why the element's metadata may be shown. */
	ElementLicenseResponse resolveMetadataLicense(ElementLicenseRequest request);

	/** Whether and why the element's files may be fetched. */
	ElementLicenseResponse resolveContentLicense(ElementLicenseRequest request);

	/** Throws {@link AccessViolationException} when the metadata may not be shown. */
	void enforceMetadataLicense(ElementMetadata metadata);

	/** Throws {@link AccessViolationException} when the content may not be fetched. */
	void enforceContentLicense(ElementMetadata metadata, String contentPath);
}
