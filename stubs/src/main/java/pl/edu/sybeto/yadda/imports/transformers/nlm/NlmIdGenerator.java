// Stand-in for the maker's import transformers library, which can't be had here: gives ids to the elements read from NLM (JATS) records.
package pl.edu.sybeto.yadda.imports.transformers.nlm;

import pl.edu.sybeto.model.bwmeta.y.YElement;

public interface NlmIdGenerator {

	String getPublisherId(String name);

	String getJournalId(String pmid, String issn, String quavazaId, String publisherId, String name);

	String getYearId(String parentId, String year, String quavazaId);

	String getVolumeId(String parentId, String volumeName, String quavazaId);

	String getIssueId(String parentId, String name, String quavazaId);

	String getArticleId(String pubmedid, String doi, String publisherId, String quavazaId, String parentId);

	String getMbookId(String quavazaId);

	String getBookId(String isbn, String quavazaId);

	String getBookArticleId(String quavazaId);

	String getBookPartId(String quavazaId, String bookPartName, YElement parent);
}
