package pl.edu.sybeto.synat.logic.index;

public enum ElementType {
	;
}
