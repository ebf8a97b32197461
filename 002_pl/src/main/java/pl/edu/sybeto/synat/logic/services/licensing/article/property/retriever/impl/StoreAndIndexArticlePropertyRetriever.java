package pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever.impl;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever.ArticlePropertyRetriever;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.ResourceInfoCreator;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.ResourceInfo;

/**
 * Reads the identifiers (ISSN, EISSN, ISBN) and the cover date of an article from its metadata and
 * the ancestors (journal, volume, issue) its structures name.
 */
public class StoreAndIndexArticlePropertyRetriever implements ArticlePropertyRetriever {

	private ResourceInfoCreator infoCreator;

	@Override
	public ResourceInfo fetchResourceInfo(YElement element) {
		return infoCreator.createResourceInfo(element);
	}

	public void setInfoCreator(ResourceInfoCreator infoCreator) {
		this.infoCreator = infoCreator;
	}
}
