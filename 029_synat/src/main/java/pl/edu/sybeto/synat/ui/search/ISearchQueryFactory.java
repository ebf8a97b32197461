package pl.edu.sybeto.synat.ui.search;

public class ISearchQueryFactory {
}
