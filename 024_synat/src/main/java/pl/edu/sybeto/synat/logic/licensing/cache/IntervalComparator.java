/*
 * Gives a total order to intervals, so that sorted collections keep periods that cover the same
 * dates but belong to different groups or collections. Start is compared first, then end, then
 * ids, but only when both intervals are of the same period type.
 */
package pl.edu.sybeto.synat.logic.licensing.cache;

import org.joda.time.ReadableInterval;

/** Orders intervals by start, then end; periods over the same dates are told apart by their ids. */
public class IntervalComparator implements java.util.Comparator<ReadableInterval>, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public int compare(ReadableInterval a, ReadableInterval b) {
		int result = Long.compare(a.getStartMillis(), b.getStartMillis());
		if (result == 0) {
			result = Long.compare(a.getEndMillis(), b.getEndMillis());
		}
		// Group periods over equal dates are told apart by group id, then by organisation group
		// id; intervals of two different types remain equal.
		if (result == 0 && a instanceof GroupAssignmentPeriod && b instanceof GroupAssignmentPeriod) {
			GroupAssignmentPeriod x = (GroupAssignmentPeriod) a;
			GroupAssignmentPeriod y = (GroupAssignmentPeriod) b;
			result = compareIds(x.getId(), y.getId());
			if (result == 0) {
				result = compareIds(x.getOrganisationGroupId(), y.getOrganisationGroupId());
			}
		} else if (result == 0 && a instanceof GraceAssignmentPeriod && b instanceof GraceAssignmentPeriod) {
			result = compareIds(((GraceAssignmentPeriod) a).getId(), ((GraceAssignmentPeriod) b).getId());
		}
		return result;
	}

	private int compareIds(Long a, Long b) {
		// A null id sorts before any value: null against 5 gives -1, and two nulls give 0.
		return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
	}
}
