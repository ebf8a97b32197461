package pl.edu.sybeto.synat.application.repository.services;

import pl.edu.sybeto.synat.application.repository.model.ElementContent;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Read access of the portal to the elements of the repository: their metadata and content files.
 */
public interface RepositoryFacade {

	/**
	 * The metadata of the element; the hints may narrow what is fetched. Throws NotFoundException
	 * when there is no such element.
	 */
	ElementMetadata fetchElementMetadata(String objectId, Object... hints);

	/** The content file at the path within the element. */
	ElementContent fetchContent(String objectId, String contentPath);
}
