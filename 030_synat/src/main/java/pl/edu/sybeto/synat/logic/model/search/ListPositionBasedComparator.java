package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.List;

/** Orders values by their position in the given list; values not in it come last, in natural order. */
public class ListPositionBasedComparator implements java.util.Comparator<String>, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final List<String> order;

	public ListPositionBasedComparator(List<String> order) {
		// Copies the list so later changes by the caller do not alter the order.
		this.order = new ArrayList<String>(order);
	}

	@Override
	public int compare(String a, String b) {
		// indexOf is linear, so each comparison costs up to the length of the list.
		int x = order.indexOf(a);
		int y = order.indexOf(b);
		if (x == -1 && y == -1) {
			return a.compareTo(b);
		}
		if (x == -1 || y == -1) {
			// A listed value always sorts before an unlisted one.
			return x == -1 ? 1 : -1;
		}
		return Integer.compare(x, y);
	}
}
