package pl.edu.sybeto.synat.portal.services.search.model;

public class AdvancedSearchRequest {
}
