package pl.edu.sybeto.synat.logic.index.publication;

public enum PublicationIndexFieldConstants {
	;
}
