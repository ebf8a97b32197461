/*
 * Supplies autocomplete data for a resource's structural ancestors by querying the portal search
 * index. suggestAncestor builds a journal, book or series search that matches a wildcard name or a
 * simplified ISSN or ISBN. Each hit from that search becomes an AncestorData with its first
 * available identifier and, when present, its series. suggestChildren requests a facet of ancestor
 * names under a given journal, narrowed by already chosen parent levels, and returns the decoded
 * facet values. resolveStructureIds maps ancestor-type keys to hierarchy level names and back
 * around the index utility's lookup.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetSort;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdentifierFormatter;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.resource.managment.AncestorData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.utils.IndexSearchUtil;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDataConstants;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

public class IndexStructureDataSuggester implements StructureDataSuggester {

    protected final static Logger logger = LoggerFactory.getLogger(IndexStructureDataSuggester.class);

    /**
     * Id type stamped on every ancestor produced, including the nested series.
     */
    private final static String BWMETA_ID_TYPE = "bwmeta";
    
    private final static String ASTERIX_SEARCH_PREFIX_SUFIX = "*";

	/**
	 * Index field that suggestChildren filters by journal id.
	 */
	private final static String JOURNAL_FIELD_NAME = "ancestorId___bwmeta1.level.hierarchy_Journal_Journal";

	/**
	 * Index field used to restrict book suggestions to the given series id.
	 */
	private final static String SERIES_FIELD_NAME = "ancestorId___bwmeta1.level.hierarchy_Book_Series";
    
    private PortalSearchService portalSearchService;

    private IndexSearchUtil indexSearchUtil;
    
    /**
     * An ISSN wins over an ISBN, an EISSN or an EISBN when a result carries several.
     */
    private static final List<String> identifierTypePriority = Arrays.asList(
        "bwmeta1.id-class.ISSN", "bwmeta1.id-class.ISBN", "bwmeta1.id-class.EISSN",  "bwmeta1.id-class.EISBN");
    
    private static final int NO_LIMIT=-1;

    /**
     * An unknown type throws IllegalArgumentException before any search is made.
     */
    @Override
    public List<AncestorData> suggestAncestor(String type, String query, String id) {
    	AdvancedSearchRequest searchRequest = prepareRequest(type, query, id);
    	setPropertyForSearch(searchRequest);

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return transform(results.getResults());
    }
    
    private AdvancedSearchRequest prepareRequest(String type, String query, String id) {
    	switch (type) {
		case "journal"	: return journalRequest(query);
		case "book"		: return bookRequest(query, id);
		case "series"	: return serieRequest(query);
		default : throw new IllegalArgumentException();
    	}
    }

	/**
	 * Unlike setPropertyForFacet, this sets iPP to 10 and ffd to true, because here the result
	 * list itself is read.
	 */
	private void setPropertyForSearch(AdvancedSearchRequest searchRequest) {
    	searchRequest.setProperty("iPP", "10");
    	searchRequest.setProperty("cP", "1");
    	searchRequest.setProperty("ffd", String.valueOf(true));
    	searchRequest.setProperty("ssh", "0");
	}
    
	/**
	 * Hits that are not ResourceMetadataSearchResult are dropped. The remaining hits keep the
	 * order the search returned them in.
	 */
	private List<AncestorData> transform(List<MetadataSearchResult> results) {
        List<AncestorData> ancestors = new LinkedList<>();
        
		for (MetadataSearchResult element : results) {
			if (element instanceof ResourceMetadataSearchResult) {
				ResourceMetadataSearchResult resourceResult = (ResourceMetadataSearchResult) element;
				AncestorData ancestor = new AncestorData();
				ancestor.setId(resourceResult.getId().getRawData());
				ancestor.setIdType(BWMETA_ID_TYPE);
				ancestor.setName(resourceResult.getName().getRawData());
				// the first identifier type in priority order that is present wins
				for (String type : identifierTypePriority) {
					if (StringUtils.isBlank(ancestor.getAdditionalInfo()) && 
							CollectionUtils.isNotEmpty(resourceResult.getIdentifier(type))) {
						// Only the first identifier of the winning type is formatted. The blank
						// check above stops later types from overwriting it.
						ancestor.setAdditionalInfo(IdentifierFormatter.format(resourceResult.getIdentifier(type).get(0), type));
					}
				}

				// Only the Book_Series entry becomes the nested ancestor, and because map keys are
				// unique at most one is set. Its name is decoded from the indexed form.
				if (resourceResult.getStructure() != null && !resourceResult.getStructure().isEmpty()) {
					for (Map.Entry<String, StructureData> entry : resourceResult.getStructure().entrySet()) {
						if (StringUtils.equals(entry.getKey(), "bwmeta1.level.hierarchy_Book_Series")) {
							StructureData structureData = entry.getValue();
							ancestor.setAncestor(
									new AncestorData()
									.setId(structureData.getId())
									.setIdType(BWMETA_ID_TYPE)
									.setName(IndexUtils.decodeNameValue(structureData.getName()))
									);
						}
					}
				}

				ancestors.add(ancestor);
			}
		}

		return ancestors;
	}

    /**
     * Keys are translated before the lookup and translated back with the inverse mapping after it,
     * while values pass through unchanged.
     */
    @Override
    public Map<String, String> resolveStructureIds(String parentId, Map<String, String> names) {
    	Map<String, String> params = transformMapKeys(names, ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL);
    	return transformMapKeys(indexSearchUtil.resolveStructureIds(parentId, params), ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.inverse());
    }

    /**
     * Throws on the first key the transformer lacks, so a partial map is never returned.
     */
    private Map<String, String> transformMapKeys(Map<String, String> input, Map<String, String> transformer) {
    	Map<String, String> output = new HashMap<>();
    	
    	for (Map.Entry<String, String> entry : input.entrySet()) {
    		if (!transformer.containsKey(entry.getKey())) {
    			throw new IllegalArgumentException();
    		}
    		output.put(transformer.get(entry.getKey()), entry.getValue());
    	}
    	
    	return output;
    }
    
	/**
	 * A blank id, or a type outside JOURNAL_ANCESTOR_TYPES, gives an empty list and a warning
	 * rather than an error.
	 */
	@Override
	public List<String> suggestChildren(String id, String type, Map<String, String> parents) {
		if(StringUtils.isBlank(id)) {
			logger.warn("Empty id param");
			return new LinkedList<>();
		}
		
		if(ResourceDataConstants.JOURNAL_ANCESTOR_TYPES.contains(type)) {
			AdvancedSearchRequest searchRequest = prepareRequest(id, parents);
			FacetParameters params = new FacetParameters()
					.setMinCount(1)
					.setSort(FacetSort.INDEX)
					.setLimit(-1);
			// The overridden facet is keyed by the same ancestorName___ field name that transform
			// later reads, so the two strings must stay in step.
			searchRequest.setOverriddenFacetParameters(Collections.singletonMap("ancestorName___" + ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.get(type), params));
	    	// iPP is 0 here because only the facet result is used, not the hit list.
	    	setPropertyForFacet(searchRequest);
			
	        MetadataSearchResults results = portalSearchService.search(searchRequest);
	        return transform(type, results.getFacetResult());
		} else {
			logger.warn("Unsupported type {}", type);
			return new LinkedList<>();
		}
	}

	/**
	 * Restricts resources to the journal with this id. When parent names are supplied, an equality
	 * filter on each level's encoded name is ANDed to it; with none, the journal filter stands
	 * alone.
	 */
	private AdvancedSearchRequest prepareRequest(String id, Map<String, String> parents) {
		AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode()).build(); 
				
		AdvancedFieldCondition condition = new AdvancedFieldCondition(JOURNAL_FIELD_NAME, id, "eq", AdvancedFieldConditionType.FILTER);
		Map<String, FieldCondition> subConditions = prepareConditions(parents);
		if (subConditions.size() > 0) {
			condition.setSubConditions(subConditions);
			condition.setSubOperator("AND");
		}
		
		searchRequest.addField("parents", condition);
		return searchRequest;
	}

	/**
	 * Blank values and keys outside JOURNAL_ANCESTOR_TYPES are skipped; two entries where one
	 * value is blank give one sub-condition. Names are encoded with IndexUtils so they match the
	 * indexed form that transform decodes.
	 */
	private Map<String, FieldCondition> prepareConditions(Map<String, String> parents) {
		Map<String, FieldCondition> subConditions = new HashMap<>();
		
		for (Map.Entry<String, String> entry : parents.entrySet()) {
			if (StringUtils.isNotBlank(entry.getValue()) && 
				ResourceDataConstants.JOURNAL_ANCESTOR_TYPES.contains(entry.getKey())) {
				String parentField = "ancestorName___" + ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.get(entry.getKey());
				subConditions.put(entry.getKey(), new AdvancedFieldCondition(parentField, IndexUtils.encodeNameValue(entry.getValue()), "eq", AdvancedFieldConditionType.FILTER));
			}
		}
		return subConditions;
	}

	private void setPropertyForFacet(AdvancedSearchRequest searchRequest) {
    	searchRequest.setProperty("iPP", "0");
    	searchRequest.setProperty("cP", "1");
    	searchRequest.setProperty("ffd", String.valueOf(false));
    	searchRequest.setProperty("ssh", "0");
	}
	
	/**
	 * Facet values arrive encoded and are decoded in the facet map's key order. A missing field
	 * result or a missing value map yields an empty list.
	 */
	private List<String> transform(String type, FacetResult facetResult) {
		List<String> results = new LinkedList<>();

		FieldFacetResult fResults = facetResult.getFieldFacetResult("ancestorName___" + ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.get(type));
		
		if (fResults == null || fResults.getValues() == null) return results;
		
		for (String element : fResults.getValues().keySet()) {
			results.add(IndexUtils.decodeNameValue(element));
		}

		return results;
	}
    
	/**
	 * The query is simplified with IdentifierFormatter before matching. The scheme
	 * bwmeta1.id-class.ISSN gives the field
	 * indexedExternalIdentifiers___currentbwmeta1.id-class.ISSN, keyed by the scheme itself.
	 */
	private Map<String, FieldCondition> prepareSubConditions(String query, String ... schemas) {
		Map<String, FieldCondition> subConditions = new HashMap<>();

		for (String schema : schemas) {
			String fieldName = "indexedExternalIdentifiers___" + "current" +schema;
			subConditions.put(schema, new FieldCondition(fieldName, IdentifierFormatter.simplify(query), "eq"));
		}

		return subConditions;
	}
    
	/**
	 * Journals match when the wildcard name condition holds OR the simplified query equals their
	 * ISSN.
	 */
	private AdvancedSearchRequest journalRequest(String query) {
		AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.JOURNALS.getCode()).build();

		AdvancedFieldCondition condition = bulidNameQueryCondition(query); 
		condition.setSubOperator("OR");
		condition.setSubConditions(prepareSubConditions(query, "bwmeta1.id-class.ISSN"));

		searchRequest.addField("data", condition);
		return searchRequest;
	}

	/**
	 * Adds asterisks only where they are missing: math becomes *math*, *math becomes *math*, and *
	 * stays *. An empty query becomes **, and a null query throws NullPointerException.
	 */
	private AdvancedFieldCondition bulidNameQueryCondition(String query) {
		StringBuilder builder = new StringBuilder();
		if(!query.startsWith(ASTERIX_SEARCH_PREFIX_SUFIX)) builder.append(ASTERIX_SEARCH_PREFIX_SUFIX);
		builder.append(query);
		if(!query.endsWith(ASTERIX_SEARCH_PREFIX_SUFIX)) builder.append(ASTERIX_SEARCH_PREFIX_SUFIX);

		return new AdvancedFieldCondition("name", builder.toString(), "eq", AdvancedFieldConditionType.FILTER);
	}

	/**
	 * Results are limited to book types and matched by name OR by ISBN. A non-blank id adds a
	 * filter that keeps only books in that series.
	 */
	private AdvancedSearchRequest bookRequest(String query, String id) {
		AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode()).build();

		searchRequest.addField("type", ConditionUtils.bookTypeCondition());

		AdvancedFieldCondition condition = bulidNameQueryCondition(query); 
		condition.setSubOperator("OR");
		condition.setSubConditions(prepareSubConditions(query, "bwmeta1.id-class.ISBN"));
		searchRequest.addField("data", condition);
		if (StringUtils.isNotBlank(id)) {
			searchRequest.addField("parentId", new AdvancedFieldCondition(SERIES_FIELD_NAME, id, "eq", AdvancedFieldConditionType.FILTER));
		}

		return searchRequest;
	}

	/**
	 * Same shape as journalRequest, but run against the series scheme.
	 */
	private AdvancedSearchRequest serieRequest(String query) {
		AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.SERIES.getCode()).build();

		AdvancedFieldCondition condition = bulidNameQueryCondition(query); 
		condition.setSubOperator("OR");
		condition.setSubConditions(prepareSubConditions(query, "bwmeta1.id-class.ISSN"));
		searchRequest.addField("data", condition);
		return searchRequest;
	}

	
    /**
     * Neither setter is marked required, so a missing injection only shows when a suggestion
     * method first uses the field.
     */
    public void setPortalSearchService(PortalSearchService portalSearchService){
        this.portalSearchService = portalSearchService;
    }
    
    public void setIndexSearchUtil(IndexSearchUtil indexSearchUtil) {
		this.indexSearchUtil = indexSearchUtil;
	}

}
