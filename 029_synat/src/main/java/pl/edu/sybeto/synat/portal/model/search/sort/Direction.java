package pl.edu.sybeto.synat.portal.model.search.sort;

public enum Direction {
	ASC, ASCENDING, BOTH, DESC, DESCENDING, INCOMING, NONE, OUTGOING
}
