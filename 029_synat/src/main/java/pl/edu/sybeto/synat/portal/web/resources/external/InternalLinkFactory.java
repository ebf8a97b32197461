/*
 * Link factory that ignores the element's metadata and always answers the root path, so the
 * not-found fallback is never reached, though the metadata is still fetched.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class InternalLinkFactory extends AbstractExternalLinkFactory {

    @Override
    protected String buildLink(ElementMetadata element) {
        return "/";
    }

}
