package pl.edu.sybeto.synat.logic.model.search.grouping;

public class FlatSearchResultTransformer { }
