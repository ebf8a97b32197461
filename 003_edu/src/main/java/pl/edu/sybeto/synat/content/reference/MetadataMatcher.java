package pl.edu.sybeto.synat.content.reference;

import java.util.List;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * Matcher for publication's metadata.
 *
 */
public interface MetadataMatcher {

    /**
     * Searches for publication matching given template.
     * @param template 
     * @return List of matching metadata
     */
    public List<PublicationMetadata> match(PublicationMetadata template) throws Exception;
    
}
