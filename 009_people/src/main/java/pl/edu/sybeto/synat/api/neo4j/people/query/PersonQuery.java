package pl.edu.sybeto.synat.api.neo4j.people.query;

import pl.edu.sybeto.synat.api.services.common.Query;

public class PersonQuery extends Query {
	
	private static final long serialVersionUID = 1868374919758063521L;
	
	/**
	 * Boxed so it can be null; stays null until setVersion is called.
	 */
	private Integer version;

	/**
	 * @param pageNo
	 *          page number to display
	 * @param pageSize
	 *          number of items in the result
	 */
	public PersonQuery(Integer pageNo, Integer pageSize) {
		// Paging values pass through unchanged.
		super(pageNo, pageSize);
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getVersion() {
		return version;
	}
}
