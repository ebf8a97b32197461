/*
 * Declares the single operation of turning a resource id into a link string.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

public interface ExternalLinkFactory {
    
    String createResourceLink(String resourceId);

}
