package pl.edu.sybeto.synat.portal.services.license;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Decides, by the license resolvers it holds, whether an element's metadata or content may be
 * accessed. The enforce methods throw an AccessViolationException (unchecked) where access is
 * refused.
 */
public interface LicenseResolvingService {

	/**
	 * Answers false where access is refused; enforceMetadataLicense throws instead.
	 */
	boolean resolveMetadataLicense(ElementMetadata metadata);

	void enforceMetadataLicense(ElementMetadata metadata);

	/**
	 * contentPath picks one content file of the element.
	 */
	boolean resolveContentLicense(ElementMetadata metadata, String contentPath);

	void enforceContentLicense(ElementMetadata metadata, String contentPath);
}
