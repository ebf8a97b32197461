package pl.edu.sybeto.synat.logic.common;

public class ComparableReverseComparator { }
