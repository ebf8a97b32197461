package pl.edu.sybeto.synat.logic.licensing.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The collections of an element sorted by how they apply to its date. */
public class GetCollectionsResponse {
	/**
	 * Each set and map is created once and handed out live by its getter; there are no setters, so
	 * callers fill them in place.
	 */
	private final Set<Long> collections = new HashSet<Long>();

	private final Set<Long> openAccessCollections = new HashSet<Long>();

	/**
	 * Keyed by collection id, with the period of that collection which does not cover the
	 * element's date.
	 */
	private final Map<Long, GraceAssignmentPeriod> nonApplyingCollections = new HashMap<Long, GraceAssignmentPeriod>();

	/**
	 * Keyed by collection id, with the grace in months.
	 */
	private final Map<Long, Integer> nonApplyingOpenAccessCollections = new HashMap<Long, Integer>();

	/** Collections whose period covers the element's date. */
	public Set<Long> getCollections() {
		return collections;
	}

	/** Collections in which the element is open to all, its grace being over. */
	public Set<Long> getOpenAccessCollections() {
		return openAccessCollections;
	}

	/** Collections whose period does not cover the element's date, with that period. */
	public Map<Long, GraceAssignmentPeriod> getNonApplyingCollections() {
		return nonApplyingCollections;
	}

	/** Collections in which the element's grace is not yet over, with the grace in months. */
	public Map<Long, Integer> getNonApplyingOpenAccessCollections() {
		return nonApplyingOpenAccessCollections;
	}
}
