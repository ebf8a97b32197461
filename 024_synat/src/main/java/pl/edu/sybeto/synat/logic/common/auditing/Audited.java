package pl.edu.sybeto.synat.logic.common.auditing;

public @interface Audited { }
