package pl.edu.sybeto.synat.logic.authors.orcid.util;

import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;

/**
 * A user's author query as the query executors narrow it down: adds an id pattern and whether
 * names must match whole (exact, the default) or by their parts.
 */
public class ExtendedOrcidAuthorQuery extends OrcidAuthorQuery {

	private static final long serialVersionUID = -6375617407389000218L;

	private String idLike;
	/**
	 * Starts true, so a copied query matches names whole until set otherwise.
	 */
	private boolean exactSearch = true;

	/**
	 * Only these six values are copied; idLike starts null.
	 */
	public ExtendedOrcidAuthorQuery(OrcidAuthorQuery query) {
		setFirstname(query.getFirstname());
		setSurname(query.getSurname());
		setEmail(query.getEmail());
		setPageNo(query.getPageNo());
		setPageSize(query.getPageSize());
		setOrderBy(query.getOrderBy());
	}

	public String getIdLike() {
		return idLike;
	}

	public void setIdLike(String idLike) {
		this.idLike = idLike;
	}

	public boolean isExactSearch() {
		return exactSearch;
	}

	public void setExactSearch(boolean exactSearch) {
		this.exactSearch = exactSearch;
	}
}
