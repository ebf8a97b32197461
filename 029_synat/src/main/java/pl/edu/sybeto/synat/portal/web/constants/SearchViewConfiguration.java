package pl.edu.sybeto.synat.portal.web.constants;

public enum SearchViewConfiguration {
	ALL, AUTHOR_RESOURCE, SIMULATION
}
