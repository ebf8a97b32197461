package pl.edu.sybeto.synat.portal.web.search.utils;

public class SearchHttpRequestUtils {
}
