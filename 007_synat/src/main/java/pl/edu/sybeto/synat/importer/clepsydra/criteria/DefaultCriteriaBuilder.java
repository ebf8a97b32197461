/*
 * Gathers criteria into the single DefaultCriteriaQuery created with the builder, and build
 * returns that same live object. Criteria added after build therefore still change the returned
 * query, and repeated builds return one instance.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.Criteria;
import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.CriteriaBuilder;
import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.CriteriaQuery;

public class DefaultCriteriaBuilder implements CriteriaBuilder {

	private DefaultCriteriaQuery criteria;
	
	public DefaultCriteriaBuilder(){
		criteria = new DefaultCriteriaQuery();
	}

	@Override
	public CriteriaBuilder addCriteria(Criteria c) {
		criteria.addCriteria(c);
		return this;
	}

	@Override
	public CriteriaQuery build() {
		return criteria;
	}

}
