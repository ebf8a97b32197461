/*
 * Returns the criteria string last set as each of the three addresses, adding no host or endpoint
 * suffix. Until setCriteria is called, every address is null.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.ClepsydraAddressMaker;

public class ClepsydraDefaultAddressMockMaker implements ClepsydraAddressMaker {

	private String criteria;
	
	@Override
	public String generateHeaderAddress() {
		return criteria;
	}

	@Override
	public String generateRecordAddress() {
		return criteria;
	}

	@Override
	public String generateCountAddress() {
		return criteria;
	}
	
	@Override
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

}
