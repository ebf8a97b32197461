/*
 * Keeps each user's search history as private annotations of type searchHistory in the annotation
 * service. A store first creates a root annotation that carries the area and the lowercased query
 * as attributes. It then updates that annotation with the serialized history as its body. Reads
 * build their filters with buildConditions, deserialize each body with the serializer named by its
 * body type, and attach a URL from the resolver. Removal never erases records; it updates their
 * state to deleted, which every list and count built here filters out. The three setters must run
 * before use, as afterPropertiesSet checks.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationAttributeCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationSortCondition;
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.portal.model.search.DirectedPortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortStrategy;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializerFactory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapperResolver;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;

public class AnnotationBasedSearchHistoryService implements UserSearchHistoryService, InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(AnnotationBasedSearchHistoryService.class);

	private AnnotationService annotationService;

	private PortalSerializerFactory serializerFactory;
	
	private PortalQueryHistoryUrlMapperResolver urlResolver;

	/**
	 * Supplies the suffix appended to SEARCH_HISTORY_ID_PREFIX for every new annotation id.
	 */
	private final IdentifierGenerator identifierGenerator = new UUIDGenerator();

	private static final String SEARCH_HISTORY_ID_PREFIX = "urn:searchhistory:";

	private static final String SEARCH_HISTORY_TARGET = "searchhistory";

	/**
	 * Attribute keys stored on each annotation; buildConditions filters on the area key and
	 * mapSortStrategyToAnnCondition sorts on either key.
	 */
	private static final String SEARCH_AREA_ATTRIBUTE = "area";
	private static final String SEARCH_QUERY_ATTRIBUTE = "query";
	private static final String SEARCH_HISTORY_UPDATE_REASON = "content added";
	private static final String SEARCH_HISTORY_DELETED_REASON = "deleted";

	/**
	 * Search area used for stored queries that have none.
	 */
	private final String defaultArea = "all";

	@Override
	public void storeUserQueryHistory(String userId, PortalQueryHistory portalQueryHistory) {
		// The body starts empty because the serialized history should hold the creation date, and
		// that date exists only after the annotation has been added.
		Annotation ann = new Annotation(SEARCH_HISTORY_ID_PREFIX + identifierGenerator.generate(), "new", "private", "searchHistory",
				new AnnotationBody());
		Map<String, String> attr = new HashMap<String, String>();
		attr.put(SEARCH_AREA_ATTRIBUTE, portalQueryHistory.getSearchArea());
		// The query is lowercased only in this attribute, so sorting by query ignores case while
		// the serialized body keeps the original text; getSearchQuery must not return null.
		attr.put(SEARCH_QUERY_ATTRIBUTE, portalQueryHistory.getSearchQuery().toLowerCase());
		ann.setAttributes(attr);
		ann.setTags(new ArrayList<>());
		ann.setState("new");
		AnnotationData annData = annotationService.addRootAnnotation(ann, SEARCH_HISTORY_TARGET, userId, new String[0]);
		// The date is set before serializing below, so the stored body carries the creation date
		// assigned by the annotation service.
		portalQueryHistory.setDate(annData.getCreationDate());
		// fetching annotation due to serialisation and generated id
		ann = annData.getAnnotation();

		AnnotationBody body = new AnnotationBody();
		PortalSerializer<PortalQueryHistory> serializer = serializerFactory.getSerializerOfType("searchHistorySerializer");
		// new String here and getBytes in parseUserQueryHistory both use the platform default
		// charset, so the content round-trips when writing and reading share that charset.
		body.setContent(new String(serializer.serialize(portalQueryHistory)));
		// The serializer name is stored as the body type so that parseUserQueryHistory picks the
		// same serializer when reading back.
		body.setType("searchHistorySerializer");
		ann.setBody(body);
		// adding content
		annotationService.updateAnnotation(ann, userId, SEARCH_HISTORY_UPDATE_REASON, new String[0]);
	}

	/**
	 * Turns each annotation body back into a history entry, fills in defaults, and wraps it with
	 * its resolved URL; the result keeps the input order.
	 */
	private List<PortalQueryHistory> parseUserQueryHistory(List<AnnotationData> annData) {
		List<PortalQueryHistory> searchHistory = new ArrayList<PortalQueryHistory>();
		for (AnnotationData annD : annData) {
			PortalSerializer<PortalQueryHistory> serializer = serializerFactory.getSerializerOfType(annD.getAnnotation().getBody().getType());
			PortalQueryHistory query = serializer.deserialize(annD.getAnnotation().getBody().getContent().getBytes());
			// Entries stored without an area get defaultArea before the resolver sees them, so URL
			// mappers receive "all" rather than null.
			if (query.getSearchArea() == null) {
				query.setSearchArea(defaultArea);
			}
			// The URL is null when no mapper applies; the id is set after wrapping so the returned
			// object carries the annotation id that removeUserQueryHistory matches on.
			query = new DirectedPortalQueryHistory(query,urlResolver.resolveUrl(query));
			query.setId(annD.getAnnotation().getId());
			searchHistory.add(query);
		}
		return searchHistory;
	}

	@Override
	public List<PortalQueryHistory> fetchUserQueryHistory(String userId) {
		// No paging and no sort condition, so the order is whatever listNewestAnnotations returns.
		List<AnnotationData> annData = annotationService.listNewestAnnotations(buildConditions(null, null, userId, null));
		return parseUserQueryHistory(annData);
	}

	@Override
	public CountableResult<PortalQueryHistory> fetchUserQueryHistory(String userId, SearchHistorySortStrategy sortStrategy, int fromIndex, int count) {
		return fetchUserQueryHistory(null, null, userId, sortStrategy, fromIndex, count);
	}

	@Override
	public CountableResult<PortalQueryHistory> fetchUserQueryHistory(Date since, String area, String userId,
			SearchHistorySortStrategy sortStrategy, int fromIndex, int count) {

		// The sort condition goes only into the list call; the count below uses the same filters
		// without it.
		CountableResult<AnnotationData> annData = annotationService.listNewestAnnotations(fromIndex, count,
				buildConditions(since, area, userId, mapSortStrategyToAnnCondition(sortStrategy)));

		List<PortalQueryHistory> searchHistory = parseUserQueryHistory(annData.getItems());
		// The total counts every matching entry for the user, not just the returned page, so
		// callers can compute the number of pages.
		return new CountableResult<PortalQueryHistory>(searchHistory, annotationService.countAllNewestValues(buildConditions(since, area, userId, null)));
	}

	@Override
	public void removeUserQueryHistory(String userId, String queryId) {
		// A null id cannot match any entry, so the call returns before querying.
		if (queryId == null) {
			return;
		}
		List<AnnotationData> annData = annotationService.listNewestAnnotations(buildConditions(null, null, userId, null));
		for (AnnotationData annD : annData) {
			// The state and type checks repeat the filters of buildConditions; only the first
			// annotation with this id is marked.
			if (queryId.equals(annD.getAnnotation().getId()) && !"deleted".equals(annD.getAnnotation().getState())
					&& "searchHistory".equals(annD.getAnnotation().getType())) {
				// The annotation stays in the store with state deleted and drops out of every
				// later list and count.
				annD.getAnnotation().setState("deleted");
				annotationService.updateAnnotation(annD.getAnnotation(), userId, SEARCH_HISTORY_DELETED_REASON, new String[0]);
				break;
			}
		}
	}

	@Override
	public void removeAllUserQueryHistory(String userId) {
		// Each returned annotation gets its own update with the deleted reason; an empty history
		// makes no updates.
		List<AnnotationData> annData = annotationService.listNewestAnnotations(buildConditions(null, null, userId, null));
		for (AnnotationData annD : annData) {
			annD.getAnnotation().setState("deleted");
			annotationService.updateAnnotation(annD.getAnnotation(), userId, SEARCH_HISTORY_DELETED_REASON, new String[0]);
		}

	}

	/**
	 * Always adds type equal to searchHistory and state not equal to deleted, then each non-null
	 * argument; for example, (null, "journal", "u1", null) yields four conditions: type, state,
	 * creation user u1 and area attribute journal.
	 */
	private AnnotationCondition[] buildConditions(Date since, String area, String userId, AnnotationCondition sortCondition) {
		List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
		conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "searchHistory", AnnotationCondition.Type.EQUAL));
		conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL));
		if (userId != null) {
			conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_USER, userId, AnnotationCondition.Type.EQUAL));
		}
		if (since != null) {
			conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_DATE, since, AnnotationCondition.Type.GT));
		}
		if (area != null) {
			conditions.add(new AnnotationAttributeCondition(SEARCH_AREA_ATTRIBUTE, area, AnnotationCondition.Type.EQUAL));
		}
		if (sortCondition != null) {
			conditions.add(sortCondition);
		}
		return conditions.toArray(new AnnotationCondition[conditions.size()]);
	}

	/**
	 * QUERY and AREA sort on the stored attributes, so query order follows the lowercased text;
	 * any other category sorts by creation date. sortStrategy must not be null.
	 */
	private AnnotationCondition mapSortStrategyToAnnCondition(SearchHistorySortStrategy sortStrategy) {
		if (sortStrategy.getSortCategory() == SearchHistorySortCategory.QUERY) {
			// use "query" attribute
			return new AnnotationAttributeCondition(SEARCH_QUERY_ATTRIBUTE, sortStrategy.getSortDirection());

		} else if (sortStrategy.getSortCategory() == SearchHistorySortCategory.AREA) {
			// use "area" attribute
			return new AnnotationAttributeCondition(SEARCH_AREA_ATTRIBUTE, sortStrategy.getSortDirection());
		}
		return new AnnotationSortCondition(AnnotationCondition.OnWhat.CREATION_DATE, sortStrategy.getSortDirection());
	}

	@Override
	public int getUserQueryHistoryCount(String userId) {
		return annotationService.countAllNewestValues(buildConditions(null, null, userId, null));
	}

	@Override
	public int getUserQueryHistoryCount(String userId, Date since, String area) {
		return annotationService.countAllNewestValues(buildConditions(since, area, userId, null));
	}

	public void setAnnotationService(AnnotationService annotationService) {
		this.annotationService = annotationService;
	}

	public void setSerializerFactory(PortalSerializerFactory serializerFactory) {
		this.serializerFactory = serializerFactory;
	}


	public void setUrlResolver(PortalQueryHistoryUrlMapperResolver urlResolver) {
		this.urlResolver = urlResolver;
	}


	@Override
	public void afterPropertiesSet() {
		Assert.notNull(annotationService, "annotation service required");
		Assert.notNull(identifierGenerator, "identifiers generator required");
		Assert.notNull(serializerFactory, "serializer factory required");
		Assert.notNull(urlResolver,"urlResolver factory required");
	}

}
