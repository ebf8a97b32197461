package pl.edu.sybeto.synat.logic.index.publication;

/** Kinds of contributors stored with a publication in the index. */
public enum PublicationContributorType {
	PERSON, INSTITUTION, USER;
}
