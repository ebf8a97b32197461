package pl.edu.sybeto.synat.logic.model.search;

/** Whether the content of a search hit can be read by the current user. */
public enum ContentAvaiability {
	AVAILABLE, NOT_AVAILABLE, FORBIDDEN, EXTERNAL;
}
