package pl.edu.sybeto.synat.ext.pw;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.Service;

/**
 * Service generating keywords for a text in a given language.
 * 
 * @see Service
 */
public interface MetadataGenerator extends Service {
    
    /**
     * Service version. It is highly recommended to create
     * a version for each service group to allow future
     * changes without breaking backward compatibility.
     */
    String SERVICE_VERSION = "0.0.1";
    
    /**
     * Service type. It should be unique in each service group.
     */
    String TYPE = "keywords-generator";
    
    /**
     * Returns keywords for the text at contentUrl in the given language; languages that are not
     * supported yield no keywords.
     */
    List<String> generateKeywords(YLanguage language, String contentUrl);
    
    /**
     * Lists the languages that generateKeywords can produce keywords for.
     */
    List<YLanguage> getSupportedLanguages();
}
