package pl.edu.sybeto.synat.portal.services.export.metadata;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;

/**
 * Describes an element in HTML meta headers of its page (for citation managers, search engines
 * and the like).
 */
public interface HtmlMetadataTransformer {

	/**
	 * Headers built from this one element's metadata.
	 */
	HtmlMetaHeaders transform(ElementMetadata elementMetadata);
}
