package pl.edu.sybeto.synat.logic.model.view;

public enum ObjectDetailsClass {
	;
}
