package pl.edu.sybeto.synat.portal.services.collection;

public enum CollectionRole {
	CREATOR, EDITOR
}
