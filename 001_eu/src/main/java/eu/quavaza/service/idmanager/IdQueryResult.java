/*
 * Serializable holder of the identifier sets a query finds. The list is created empty and returned
 * itself, so callers fill it in place.
 */
package eu.quavaza.service.idmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The identifier sets found by a query.
 */
public class IdQueryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<IdentifierSet> identifierSetList = new ArrayList<IdentifierSet>();

	public List<IdentifierSet> getIdentifierSetList() {
		return identifierSetList;
	}
}
