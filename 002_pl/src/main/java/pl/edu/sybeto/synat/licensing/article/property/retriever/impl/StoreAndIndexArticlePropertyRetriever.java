package pl.edu.sybeto.synat.licensing.article.property.retriever.impl;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractorBean;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.article.property.retriever.ArticlePropertyRetriever;

/**
 * Retriever mechanism's responsability is to return metadata informations fetched from a store and relation index. For
 * instance, to check if an article protected by licensing is accessible for a user, the issn and cover date of the
 * journal and volume that the article belongs to are necessary, and because at the moment of sending request not the
 * article itself but only the metadata id is known it is this retriever's responsability to fetch them.
 * 
 * ElementMetadata(id, tags...) - from this the article's id is obtained, this id is a starting point to fetch the
 * ancestors' metadata, and data fetched from them is returned (for instance the bwmeta1.id-class.ISSN id value).
 * 
 */
public class StoreAndIndexArticlePropertyRetriever implements ArticlePropertyRetriever {

	private StatelessStore store = null;

	private RelationIndexService indexService = null;

	private RecordBwmetaExtractorBean recordBwmetaExtractor = null;

	@Override
	public String fetchIssn(ElementMetadata metadata, String contentPath) {
		// The index is tried first; the store is consulted only when the index is absent or yields
		// nothing.
		String issn = fetchIssn(indexService, metadata, contentPath);
		if (null != issn) {
			return issn;
		}
		return fetchIssn(store, metadata, contentPath);
	}

	@Override
	public YDate fetchCoverDate(ElementMetadata metadata, String contentPath) {
		YDate coverDate = fetchCoverDate(indexService, metadata, contentPath);
		if (null != coverDate) {
			return coverDate;
		}
		return fetchCoverDate(store, metadata, contentPath);
	}

	/*
	 * Query relations index service to return requested attribute.
	 */
	private String fetchIssn(RelationIndexService indexService, ElementMetadata metadata, String contentPath) {
		if (null != indexService) {
			// ISSN is preferred over EISSN; EISSN is asked for only when no ancestor carries an
			// ISSN.
			String issn = fetchAttributeValue("bwmeta1.id-class.ISSN", metadata, contentPath);
			if (null != issn) {
				return issn;
			}
			String eissn = fetchAttributeValue("bwmeta1.id-class.EISSN", metadata, contentPath);
			if (null != eissn) {
				return eissn;
			}
		}
		return null;
	}

	/*
	 * return requested attribute from store as YElement(bwmeta).
	 */
	private String fetchIssn(StatelessStore store, ElementMetadata metadata, String contentPath) {
		// The ISSN is read from the journal-level ancestor. The cover date below comes from the
		// volume level instead.
		YElement yAncestor = returnYAncestor(store, "bwmeta1.level.hierarchy_Journal_Journal", metadata, contentPath);
		if (null != yAncestor) {
			String issn = yAncestor.getId("bwmeta1.id-class.ISSN");
			if (null != issn) {
				return issn;
			}
			String eissn = yAncestor.getId("bwmeta1.id-class.EISSN");
			if (null != eissn) {
				return eissn;
			}
		}
		return null;
	}

	private YDate fetchCoverDate(RelationIndexService indexService, ElementMetadata metadata, String contentPath) {
		if (null != indexService) {
			// "issued" takes precedence over "published"; the index value is a string parsed into
			// a YDate.
			String issued = fetchAttributeValue("issued", metadata, contentPath);
			if (null != issued) {
				return new YDate(issued);
			}
			String published = fetchAttributeValue("published", metadata, contentPath);
			if (null != published) {
				return new YDate(published);
			}
		}
		return null;
	}

	private YDate fetchCoverDate(StatelessStore store, ElementMetadata metadata, String contentPath) {
		YElement yAncestor = returnYAncestor(store, "bwmeta1.level.hierarchy_Journal_Volume", metadata, contentPath);
		if (null != yAncestor) {
			YDate issuedYDate = yAncestor.getDate("issued");
			if (null != issuedYDate) {
				return issuedYDate;
			}
			YDate publishedYDate = yAncestor.getDate("published");
			if (null != publishedYDate) {
				return publishedYDate;
			}
		}
		return null;
	}

	private YElement returnYAncestor(StatelessStore store, String level, ElementMetadata metadata, String contentPath) {
		if (null != store) {
			// Two store fetches are made: the element itself, to find its journal hierarchy, and
			// then the ancestor at the requested level. Any missing link in that chain yields
			// null.
			YElement yElement = fetchYElement(metadata.getId());
			if (null != yElement) {
				YStructure yStructure = yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
				if (null != yStructure) {
					YAncestor yAncestor = yStructure.getAncestor(level);
					if (null != yAncestor) {
						return fetchYElement(yAncestor.getIdentity());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Relies on the store field, not a parameter; callers check the store for null before calling
	 * this.
	 */
	private YElement fetchYElement(String id) {
		// Deleted records are treated the same as missing ones, so a deleted ancestor yields null
		// rather than stale metadata.
		Record record = store.fetchRecord(new RecordId(id));
		if (null != record && !record.isDeleted()) {
			return recordBwmetaExtractor.extractElement(record);
		}
		return null;
	}

	private String fetchAttributeValue(String key, ElementMetadata metadata, String contentPath) {
		// Every hierarchy ancestor is searched and the first one carrying the key wins, so the
		// result depends on the order the index returns items. Both the ISSN and the EISSN lookup
		// run this query, so one fetch can cost two index searches.
		RelationIndexSearchResult result = indexService.performSearch(new FetchAllAncestorsQuery(metadata.getId(),
				RelationDataType.HIERARCHY));
		for (RelationIndexSearchResultItem item : result.getItems()) {
			PublicationDocument publicationDocument = item.getTarget();
			if (null != publicationDocument) {
				@SuppressWarnings("unchecked")
				Sortable<String> sortableString = ((Sortable<String>) publicationDocument.getAttributes().get(key));
				if (null != sortableString) {
					return sortableString.getValue();
				}
			}
		}
		return null;
	}

	/*
	 *	Optional.
	 */
	public void setStore(StatelessStore store) {
		this.store = store;
	}

	public void setIndexService(RelationIndexService indexService) {
		this.indexService = indexService;
	}

	public void setRecordBwmetaExtractor(RecordBwmetaExtractorBean recordBwmetaExtractor) {
		this.recordBwmetaExtractor = recordBwmetaExtractor;
	}

}
