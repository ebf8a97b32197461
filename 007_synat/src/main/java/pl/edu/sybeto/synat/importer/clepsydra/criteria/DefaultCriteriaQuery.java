/*
 * Turns the added criteria into the tail of a request address. A record ID produces a path
 * segment; otherwise all other criteria form a query string in the order they were added.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.Criteria;
import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.CriteriaQuery;

/**
 * Default criteria query. A record ID criteria gives "/id", 
 * otherwise the criteria are joined as "?a&b".
 */
class DefaultCriteriaQuery implements CriteriaQuery {

	/**
	 * Only the last record ID added is kept, and once set it overrides every other criterion.
	 */
	private CriteriaRecordId criteriaRecordId;
	
	private List<Criteria> criteria;
	
	public DefaultCriteriaQuery(){
		criteria = new ArrayList<Criteria>();
	}

	@Override
	public String prepareQuery() {
		String result = "";
		// Example: record ID "42" plus a from-date criterion gives "/42", and the date is ignored.
		if( criteriaRecordId != null ){
			result = generateIdParameter();
		}else{
			result = generateQueryParameters();
		}
		return result;
	}

	private String generateIdParameter() {
		return "/" + criteriaRecordId.getCriteria();
	}

	private String generateQueryParameters() {
		String result = "?";
		for(Criteria c : criteria){
			result += c.getCriteria() + "&";
		}
		// Drops the trailing '&' or, when no criteria were added, the lone '?', so an empty query
		// yields "". Example: from and until give "?from=...&until=...".
		result = result.substring(0, result.length()-1);
		return result;
	}
	
	void addCriteria(Criteria c) {
		// Record IDs are kept apart from the list so that prepareQuery can switch to the path
		// form.
		if( c.isTypeOf(CriteriaRecordId.class) ){
			criteriaRecordId = ((CriteriaRecordId)c);
		}else{
			criteria.add(c);
		}
	}

}
