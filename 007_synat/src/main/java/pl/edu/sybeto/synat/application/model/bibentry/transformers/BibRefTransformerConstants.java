/*
 * Shared constants that name the bibliographic entry model and the two reference formats, BibTeX
 * and RIS. Interface fields are implicitly public static final, so converters and writers can
 * share these exact instances.
 */
package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * The bibliographic entry model and the formats of bibliographic references.
 */
public interface BibRefTransformerConstants {

    MetadataModel<BibEntry> BibEntry = new MetadataModel<BibEntry>("BibEntry", BibEntry.class);

    MetadataFormat BibTeX = new MetadataFormat("BibTeX", "none");

    MetadataFormat Ris = new MetadataFormat("RIS", "none");

}
