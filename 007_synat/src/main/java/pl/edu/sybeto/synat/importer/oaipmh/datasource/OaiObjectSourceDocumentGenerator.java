/*
 * Builds the native identifier of an imported document, either from an OAI-PMH record header
 * identifier or from a bare identifier string. The identifier is sanitized, then prefixed with a
 * fixed element prefix and an optional dataset prefix.
 */
package pl.edu.sybeto.synat.importer.oaipmh.datasource;

import com.google.common.base.Preconditions;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.datasource.nodes.ImporterDocumentGenerator;

import se.kb.oai.pmh.Record;

/**
 * Default generator of document identifier in OAI-PMH source object harvester
 * 
 */
public class OaiObjectSourceDocumentGenerator implements ImporterDocumentGenerator<Record> {


    private String datasetPrefix;
    
    @Override
    public String buildNativeIdentifierFromSourceObject(Record source) {
        Preconditions.checkNotNull(source, "source should not be null");
        Preconditions.checkNotNull(source.getHeader(), "source.getHeader() should not be null");
        Preconditions.checkNotNull(source.getHeader().getIdentifier(), "source.getIdentifier() should not be null");

        return addRecordPrefix(source.getHeader().getIdentifier());
    }
    
    /**
     * A null input returns null instead of a prefixed value, whereas the record variant rejects
     * nulls through its preconditions.
     */
    public String buildNativeIdentifierFromSourceIdentifier(String objectId) {
        if (objectId != null) {
            return addRecordPrefix(objectId);
        }
        return null;
    }

    /**
     * Each '/', '?' and '&' becomes '-' before prefixing. For example, datasetPrefix "lib" and
     * identifier "oai:a/b?c" give "bwmeta1.element.lib-oai:a-b-c". A blank datasetPrefix gives
     * "bwmeta1.element.oai:a-b-c".
     */
    protected String addRecordPrefix(String baseIdentifier) {
    	if (baseIdentifier != null) {
    		baseIdentifier = baseIdentifier.replaceAll("[/?&]", "-");
    	}
    	
        return "bwmeta1.element."+(StringUtils.isNotBlank(datasetPrefix) ? datasetPrefix+"-" : "")+baseIdentifier;
    }


    @Required
    public void setDatasetPrefix(String datasetPrefix) {
        this.datasetPrefix = datasetPrefix;
    }


}
