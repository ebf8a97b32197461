/*
 * Converts a PDF stream into metadata elements in two steps: pdf2NlmString turns the PDF into an
 * NLM string, and the injected reader parses that string. It also parses single bibliographic
 * reference strings and affiliation strings with CRF parsers, mapping their output through the two
 * transformer fields. Analysis failures are logged and rethrown as the unchecked model
 * TransformationException.
 */
package pl.edu.sybeto.synat.logic.services.cermine.transform.impl;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.cermine.bibref.CRFBibReferenceParser;
import pl.edu.sybeto.cermine.exception.AnalysisException;
import pl.edu.sybeto.cermine.metadata.affiliation.CRFAffiliationParser;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.affiliation.transformer.AffiliationEntryTransformer;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.services.cermine.converter.Pdf2NlmString;
import pl.edu.sybeto.synat.logic.services.cermine.converter.impl.BibEntriesTransformer;
import pl.edu.sybeto.synat.logic.services.cermine.transform.CermineTransformer;

/**
 * Implementation of CermineTransformer based on Cermine library. It uses Pdf2NlmString for Pdf pre-processing and
 * a MetadataReader to produce {@link YExportable} elements.
 */
public class CermineTransformerImpl extends ServiceBase implements CermineTransformer {

    private final Pdf2NlmString pdf2NlmString;

    private static final Logger LOGGER = LoggerFactory.getLogger(CermineTransformerImpl.class);

    private final MetadataReader<YExportable> reader;
    
	private final BibEntriesTransformer transformer = new BibEntriesTransformer();
	
	private final AffiliationEntryTransformer affiliationTransformer = new AffiliationEntryTransformer();

    public CermineTransformerImpl(Pdf2NlmString pdf2NlmString, MetadataReader<YExportable> reader) {
        // Registers this service with ServiceBase under a fixed service id and version.
        super("cermine-transformer", "0.0.1");
        this.pdf2NlmString = pdf2NlmString;
        this.reader = reader;

    }

    @Override
    public List<YExportable> transform(InputStream pdfInputStream) {
        try {
            String nlm = pdf2NlmString.prepare(pdfInputStream);
            // Passing a null array to the varargs read means the reader receives hints as null,
            // not as an empty array.
            Object[] hints = null;
            return reader.read(nlm, hints);
        }
        catch (AnalysisException e) {
            LOGGER.warn("Error while analyzing pdf stream",e);
            throw new TransformationException("Error while analyzing pdf stream: " + e.getMessage());
        }
        finally {
            // Runs after success and after failure, so the caller's stream is always consumed and
            // closed here; any IOException from close is swallowed.
            IOUtils.closeQuietly(pdfInputStream);
        }
    }


	@Override
	public BibEntry parseReference(String referenceText) {
		try {
			// The reference parser comes from getInstance, while the affiliation parser below is
			// constructed anew on every call.
			CRFBibReferenceParser parser = CRFBibReferenceParser.getInstance();
			return transformer.transform(parser.parseBibReference(referenceText));
		} catch (AnalysisException e) {
			LOGGER.warn("Error while analyzing pdf stream",e);
			// The checked AnalysisException is wrapped with the input text so the caller sees
			// which reference failed.
			throw new TransformationException(e, "Error while analyzing referenceText : {}", referenceText);
		} 
	}
	
	
	@Override
	public AffiliationEntry parseAffiliation(String affiliationText) {
		try {
			CRFAffiliationParser parser = new CRFAffiliationParser();
			Element element = parser.parse(affiliationText);
			return affiliationTransformer.transform(element);
		} catch (AnalysisException | pl.edu.sybeto.cermine.exception.TransformationException e) {
			LOGGER.warn("Error while affiliation parse",e);
			throw new TransformationException(e,"Error while analyzing referenceText : {}", affiliationText);
		}
	}

}
