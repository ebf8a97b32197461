/*
 * Produces the query fragment "nextPageToken=<token>", inserting the token exactly as given with
 * no encoding. A null token yields "nextPageToken=null".
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.AbstractCriteria;

public class CriteriaNextPageToken extends AbstractCriteria {

	private String nextPageToken;
	
	public CriteriaNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}

	@Override
	public String getCriteria() {
		return "nextPageToken=" + nextPageToken;
	}

}
