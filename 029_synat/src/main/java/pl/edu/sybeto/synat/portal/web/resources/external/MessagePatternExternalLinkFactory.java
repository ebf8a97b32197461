/*
 * Builds an external link by substituting an element's identifiers into a configured template.
 * Each identifier's scheme becomes a placeholder name and its value becomes the replacement. A
 * link is produced only when every configured required scheme is present. Otherwise null is
 * returned and the base class falls back to the not-found URL.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.text.StrSubstitutor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class MessagePatternExternalLinkFactory extends AbstractExternalLinkFactory {
    
    private String pattern = null;
    
    private Set<String> requiredParameters = new HashSet<String>();

    @Override
    protected String buildLink(ElementMetadata metadata) {
        // The cast assumes the metadata content is a YElement; any other content type throws
        // ClassCastException here.
        YElement element = (YElement) metadata.getContent();
        
        Map<String,String> parameters = new HashMap<String,String>();
        
        // If two ids share a scheme, the later one overwrites the earlier, so only the last value
        // can be substituted.
        for (YId id : element.getIds()) {
            parameters.put(id.getScheme(), id.getValue());
        }
        
        // With the default empty set this check passes, and the pattern is filled with whatever
        // ids exist.
        for (String requiredParameter : requiredParameters) {
            if (!parameters.containsKey(requiredParameter)) {
                return null;
            }
        }
        
        // StrSubstitutor uses ${name} placeholders. A pattern holding ${ISSN} and an id with
        // scheme ISSN and value 1234-5678 yields 1234-5678 in its place; placeholders with no
        // matching scheme are left as written.
        return StrSubstitutor.replace(pattern, parameters); 
    }
    
    @Required
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
    
    public void setRequiredParameters(Set<String> requiredParameters) {
        this.requiredParameters = requiredParameters;
    }

}
