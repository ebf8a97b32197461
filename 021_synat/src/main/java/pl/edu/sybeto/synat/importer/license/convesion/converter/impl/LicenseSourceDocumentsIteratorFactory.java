/*
 * Builds, for a licensing import process, an iterator over source import documents, reading the
 * import id, definition id and onlyRemaining flag from the process context's auxiliary parameters.
 * The injected data repository goes to each new SourceDocumentsIterator, so it must be set before
 * build runs; getIdExtractor returns one extractor shared by all builds.
 */
package pl.edu.sybeto.synat.importer.license.convesion.converter.impl;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.importer.core.converter.impl.ImportDocumentIdExtractor;
import pl.edu.sybeto.synat.importer.core.converter.impl.SourceDocumentsIterator;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

public class LicenseSourceDocumentsIteratorFactory implements SourceIteratorBuilder<SourceImportDocument>
{
    
    protected final IdExtractor<SourceImportDocument> idExtractor =  new ImportDocumentIdExtractor();
    
    protected DataRepository dataRepository;
    
    @Override
    public SourceIterator<SourceImportDocument> build(ProcessContext ctx) {
        String contextImportId = (String) ctx.getAuxParam("importId");
        // A non-empty id gets the prefix, so "42" becomes "titlegroup-licensing-definition-42"; a
        // null or empty id passes on unchanged.
        String importId = StringUtils.isEmpty(contextImportId)?contextImportId:"titlegroup-licensing-definition-"+contextImportId;
        String definitionId = (String) ctx.getAuxParam("definitionId");
        boolean onlyRemaining = false;
        // When onlyRemaining is absent it stays false; the process context holds it as a Boolean or,
        // from the job's parameters, as its text.
        if (null!=ctx.getAuxParam("onlyRemaining")) {
            // parseBoolean gives true only for "true" in any letter case, so "TRUE" is true while
            // "yes" or "1" are false.
            onlyRemaining = Boolean.parseBoolean(String.valueOf(ctx.getAuxParam("onlyRemaining")));
        }
        return new SourceDocumentsIterator(dataRepository, definitionId, importId, onlyRemaining); 
        
    }

    @Override
    public IdExtractor<SourceImportDocument> getIdExtractor() {
        return idExtractor;
    }

    public void setDataRepository(DataRepository dataRepository) {
        this.dataRepository = dataRepository;
    }


}
