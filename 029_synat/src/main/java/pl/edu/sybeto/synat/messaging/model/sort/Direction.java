package pl.edu.sybeto.synat.messaging.model.sort;

public enum Direction {
	ASC, ASCENDING, BOTH, DESC, DESCENDING, INCOMING, NONE, OUTGOING
}
