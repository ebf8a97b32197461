package pl.edu.sybeto.synat.common.ui.search;

/** Gives a readable description of a value searched for in one field. */
public interface ConditionDescriptionBuilder {
	/**
	 * Maps the raw value from the request to the text shown.
	 */
	String getValueDescription(String value);
}
