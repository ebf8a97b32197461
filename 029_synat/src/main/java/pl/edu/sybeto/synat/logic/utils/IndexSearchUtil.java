/*
 * Walks a publication hierarchy in the resource index from a known element down to named
 * descendants. resolveStructureIds first asks the index for the parent's level and picks the book
 * or journal level list that holds it. It then queries once per lower level for a child with the
 * wanted name under the current element. Every query goes through search, which builds a
 * filter-only request on the resource scheme, reads one page of at most MAX_CANDIDATES hits and
 * returns an empty list instead of null. A portal search service must be set before use.
 */
package pl.edu.sybeto.synat.logic.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.synat.common.ui.search.SearchRequestProperties;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Lookups of hierarchy elements in the resource index.
 */
public class IndexSearchUtil implements InitializingBean {

	/**
	 * Hits read per query; a matching child that is not among the first ten hits is not found.
	 */
	private static final int MAX_CANDIDATES = 10;

	private PortalSearchService portalSearchService;

	/**
	 * Finds the indexed elements below the parent, level by level down its hierarchy (journal or
	 * book), that carry the given names: e.g. the year "2010" under a journal, then the volume
	 * "12" under that year. The walk stops at the first level without such an element; a parent
	 * not indexed at a hierarchy level gives no ids.
	 * 
	 * @param names
	 *            names by hierarchy level
	 * @return ids by hierarchy level, of the levels found
	 */
	public Map<String, String> resolveStructureIds(String parentId, Map<String, String> names) {
		Map<String, String> ids = new LinkedHashMap<String, String>();
		String parentLevel = levelOf(parentId);
		// The book list is tried first and any other level falls back to the journal list. A level
		// found in neither list, such as that of a parent the index does not return, ends the call
		// with empty ids.
		String[] levels = ArrayUtils.contains(YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS, parentLevel) ? YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS
				: YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS;
		if (!ArrayUtils.contains(levels, parentLevel)) {
			return ids;
		}
		List<String> below = new ArrayList<String>(Arrays.asList(levels).subList(ArrayUtils.indexOf(levels, parentLevel) + 1, levels.length));
		String currentId = parentId;
		String currentLevel = parentLevel;
		for (String level : below) {
			String name = names.get(level);
			// A level without a wanted name is skipped, and the next level is searched under the
			// last element found. For example, a volume is looked up directly under the journal
			// when no year is given.
			if (name == null) {
				continue;
			}
			String id = childId(currentId, currentLevel, level, name);
			if (id == null) {
				break;
			}
			ids.put(level, id);
			currentId = id;
			currentLevel = level;
		}
		return ids;
	}

	private String levelOf(String id) {
		for (MetadataSearchResult result : search(condition("id", id))) {
			if (result instanceof ResourceMetadataSearchResult) {
				return ((ResourceMetadataSearchResult) result).getType();
			}
		}
		return null;
	}

	private String childId(String parentId, String parentLevel, String level, String name) {
		for (MetadataSearchResult result : search(condition("level", level), condition("name", name),
				condition("ancestorId___" + parentLevel, parentId))) {
			// The hit's name is compared again, trimmed and ignoring case. Hits without a name are
			// skipped, and the first hit that passes wins.
			if (result.getName() != null && name.equalsIgnoreCase(result.getName().getRawData().trim())) {
				return result.getId().getRawData();
			}
		}
		return null;
	}

	private List<MetadataSearchResult> search(AdvancedFieldCondition... conditions) {
		AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode()).build();
		for (AdvancedFieldCondition condition : conditions) {
			request.addField(condition.getFieldName(), condition);
		}
		request.setProperty(SearchRequestProperties.CURRENT_PAGE, "1");
		request.setProperty(SearchRequestProperties.ITEMS_PER_PAGE, String.valueOf(MAX_CANDIDATES));
		request.setProperty(SearchRequestProperties.FORCE_FACET_DISABLED, String.valueOf(true));
		List<MetadataSearchResult> results = portalSearchService.search(request).getResults();
		return results == null ? new ArrayList<MetadataSearchResult>() : results;
	}

	private static AdvancedFieldCondition condition(String field, String value) {
		return new AdvancedFieldCondition(field, value, AdvancedSearchRequest.OPERATOR_EQUALS, AdvancedFieldConditionType.FILTER);
	}

	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(portalSearchService, "portalSearchService required");
	}
}
