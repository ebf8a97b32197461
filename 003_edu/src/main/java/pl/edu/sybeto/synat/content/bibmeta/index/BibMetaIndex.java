package pl.edu.sybeto.synat.content.bibmeta.index;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaIndexSchema;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaQuery;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaSearchResult;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * An index of publication metadata that finds the publications a reference points at.
 */
public interface BibMetaIndex extends IndexService<PublicationMetadata, BibMetaQuery, BibMetaSearchResult, BibMetaIndexSchema> {

	/**
	 * As an interface field, this is implicitly public static final and is shared by every
	 * implementation.
	 */
	String SERVICE_VERSION = "1.0.0";
}
