/*
 * Builds an InPageContext from a query of the form token$number and is registered under the type
 * key IN_PAGE.
 */
package pl.edu.sybeto.synat.ui.pager.impl;

import pl.edu.sybeto.synat.ui.pager.IPagingContextFactory;

/**
 * Implementation for on page paging.
 */
public class InPageContextFactory implements IPagingContextFactory<Integer, InPageContext> {

	// type of data stored in InPageContext
	private static final String type = "IN_PAGE";
	
	@Override
	public String getType() {
		return type;
	}

	@Override
	public InPageContext buildPagingContext(String query) {
		
		InPageContext ctx = new InPageContext();
		// The dollar sign is escaped because split takes a regex; "ab$3" yields token "ab" and
		// current 2, and a query without a number part throws.
		String[] qParts = query.split("\\$");
		ctx.setCurrent(Integer.parseInt(qParts[1])-1);
		ctx.setToken(qParts[0]);
		
		return ctx;
	}

}
