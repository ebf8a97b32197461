/*
 * Holds a record ID whose criteria text is the bare ID. DefaultCriteriaQuery detects this type and
 * turns it into a "/<id>" path instead of a query parameter.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.AbstractCriteria;

/**
 * Class marked criteria connected with record ID
 * 
 */
public class CriteriaRecordId extends AbstractCriteria{

	private String id;
	
	public CriteriaRecordId(String id){
		this.id = id;
	}

	@Override
	public String getCriteria() {
		return id;
	}

}
