package pl.edu.sybeto.synat.portal.services.search.criteriontransformer;

public class SearchErrors {
}
