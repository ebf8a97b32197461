/*
 * Builds the header, record and count request addresses by joining the host, a slash, an endpoint
 * suffix and the current criteria string. The criteria start empty and stay until setCriteria
 * replaces them, so every address reflects the last value set. The suffixes can be changed the
 * same way.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.ClepsydraAddressMaker;

public class ClepsydraDefaultAddressMaker implements ClepsydraAddressMaker {
	
	private String hostAddress;
	
	/**
	 * Empty by default, so addresses carry no query part. It is appended with no separator, so it
	 * must supply its own leading '?' or '/', as DefaultCriteriaQuery.prepareQuery does.
	 */
	private String criteria = ""; 
	
	private String headerAddressSuffix = "headers";
	private String recordAddressSuffix = "records";
	private String countAddressSuffix = "counts";
	
	public ClepsydraDefaultAddressMaker(String hostAddress){
		this.hostAddress = hostAddress;
	}
	
	@Override
	public String generateHeaderAddress() {
		return hostAddress + "/" + headerAddressSuffix + criteria;
	}

	@Override
	public String generateRecordAddress() {
		return hostAddress + "/" + recordAddressSuffix + criteria;
	}
	
	@Override
	public String generateCountAddress() {
		return hostAddress + "/" + countAddressSuffix + criteria;
	}
	
	@Override
	public void setCriteria(String criteria){
		this.criteria = criteria;
	}

	public void setHeaderAddressSuffix(String headerAddressSuffix) {
		this.headerAddressSuffix = headerAddressSuffix;
	}
	
	public void setRecordAddressSuffix(String recordAddressSuffix) {
		this.recordAddressSuffix = recordAddressSuffix;
	}
	
	public void setCountAddressSuffix(String countAddressSuffix) {
		this.countAddressSuffix = countAddressSuffix;
	}
	
}
