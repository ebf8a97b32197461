package pl.edu.sybeto.synat.licensing.article.property.retriever;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Finds the ISSN and the cover date of an article where its own metadata lacks them (from the
 * journal or issue it belongs to).
 */
public interface ArticlePropertyRetriever {

	String fetchIssn(ElementMetadata metadata, String contentPath);

	YDate fetchCoverDate(ElementMetadata metadata, String contentPath);
}
