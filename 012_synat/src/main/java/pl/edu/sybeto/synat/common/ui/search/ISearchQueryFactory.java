package pl.edu.sybeto.synat.common.ui.search;

public class ISearchQueryFactory { }
