package pl.edu.sybeto.synat.portal.model.general;

public enum CollectionVisibility {
	HIDDEN, PRIVATE, PUBLIC
}
