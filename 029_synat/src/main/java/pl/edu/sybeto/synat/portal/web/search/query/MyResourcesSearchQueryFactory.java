package pl.edu.sybeto.synat.portal.web.search.query;

public class MyResourcesSearchQueryFactory {
}
