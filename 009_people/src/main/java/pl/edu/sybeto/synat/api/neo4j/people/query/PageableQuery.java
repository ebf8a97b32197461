package pl.edu.sybeto.synat.api.neo4j.people.query;

import java.io.Serializable;

/**
 * Query for a page of results, optionally ordered by an attribute.
 */
public interface PageableQuery {

	int getPageNo();

	int getPageSize();

	/**
	 * @return order of the results, or null for ascending by id
	 */
	Order getOrder();

	/**
	 * Order by an attribute.
	 */
	class Order implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Immutable: both fields are final and have no setters. attributeName is not checked for
		 * null.
		 */
		private final String attributeName;

		private final boolean ascending;

		/**
		 * ascending false orders the attribute descending.
		 */
		public Order(String attributeName, boolean ascending) {
			this.attributeName = attributeName;
			this.ascending = ascending;
		}

		public String getAttributeName() {
			return attributeName;
		}

		public boolean isAscending() {
			return ascending;
		}
	}
}
