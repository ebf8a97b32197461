package pl.edu.sybeto.synat.logic.common;

/** Orders comparable values the reverse of their natural order, for sorted collections of entities. */
public class ComparableReverseComparator implements java.util.Comparator<Comparable<Object>>, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public int compare(Comparable<Object> a, Comparable<Object> b) {
		// The arguments are swapped: compare(1, 2) is positive, so larger values come first.
		return b.compareTo(a);
	}
}
