package pl.edu.sybeto.synat.portal.web.search;

public class SearchConditionsAppender {
}
