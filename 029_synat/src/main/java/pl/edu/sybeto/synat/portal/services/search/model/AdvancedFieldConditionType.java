package pl.edu.sybeto.synat.portal.services.search.model;

public enum AdvancedFieldConditionType {
	FILTER
}
