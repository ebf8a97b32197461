package pl.edu.sybeto.synat.api.services.common;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Query for one page of results, optionally ordered by a field in a direction.
 * 
 * @param <Q> type of the query itself
 */
public class Query<Q extends Query<Q>> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * By default a query asks for page 0 with 10 results per page.
	 */
	private Integer pageNo = 0;

	private Integer pageSize = 10;

	private String orderBy;

	private SortOrder.Direction sortDirection;

	private List<Long> ids;

	public Query() {
	}

	/**
	 * Null arguments are stored as given and replace the defaults.
	 */
	public Query(Integer pageNo, Integer pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * The sort direction is left as it was.
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Orders the results by the field in the direction.
	 */
	public void setOrderBy(String orderBy, SortOrder.Direction sortDirection) {
		this.orderBy = orderBy;
		this.sortDirection = sortDirection;
	}

	public SortOrder.Direction getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(SortOrder.Direction sortDirection) {
		this.sortDirection = sortDirection;
	}

	/** Ids of the entities to find; null or empty: any. */
	public List<Long> getIds() {
		return ids;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}

	/** Queries of one class are equal when all their fields (those of subclasses too) are. */
	@Override
	public boolean equals(Object obj) {
		// The reflection comparison leaves out transient and static fields. The exact class check
		// runs before it, so queries of different subclasses are never equal.
		return obj != null && obj.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals, so the hash changes whenever the query is changed.
		// A query kept in a hash set or map must not be changed while it is there.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * Builder of queries.
	 * 
	 * @param <B> type of the builder itself
	 * @param <Q> type of the built query
	 */
	public static class Builder<B extends Builder<B, Q>, Q extends Query<Q>> {

		protected final Q query;

		/**
		 * Every setter of the builder works on this one query object.
		 */
		public Builder(Q query) {
			this.query = query;
		}

		@SuppressWarnings("unchecked")
		public B setPageNo(Integer pageNo) {
			query.setPageNo(pageNo);
			return (B) this;
		}

		@SuppressWarnings("unchecked")
		public B setPageSize(Integer pageSize) {
			query.setPageSize(pageSize);
			return (B) this;
		}

		/**
		 * Returns the same object each time, so setter calls on the builder afterwards change an
		 * already built query.
		 */
		public Q build() {
			return query;
		}
	}
}
