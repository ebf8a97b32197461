package pl.edu.sybeto.synat.portal.web.search.handlers;

public class BasicBrowsableSearchViewHandler {
}
