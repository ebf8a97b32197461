package pl.edu.sybeto.synat.api.services.store;

/**
 * Kind of a record part: source data, or data derived from it.
 */
public enum PartType {
	/**
	 * Kinds accepted by StatefulStore.attachPart.
	 */
	SOURCE, DERIVED
}
