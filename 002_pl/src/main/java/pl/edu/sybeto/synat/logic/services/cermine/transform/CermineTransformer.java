package pl.edu.sybeto.synat.logic.services.cermine.transform;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;

/**
 * Extracts metadata from PDF files, and parses reference and affiliation texts.
 */
public interface CermineTransformer extends Service {

    /**
     * Constants of the interface, so every implementation shares the same type name and version.
     */
    String TYPE = "cermine-transformer";
    String SERVICE_VERSION = "0.0.1";

    /**
     * Turns one PDF input stream into a list of YExportable records; the stream is closed.
     */
    List<YExportable> transform(InputStream pdfInputStream);

    BibEntry parseReference(String referenceText);

    AffiliationEntry parseAffiliation(String affiliationText);
}
