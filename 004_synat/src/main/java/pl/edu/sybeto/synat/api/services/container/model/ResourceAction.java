package pl.edu.sybeto.synat.api.services.container.model;

/**
 * Action on the persistent resources of a service.
 */
public enum ResourceAction {
	/**
	 * Ordinals follow this order; reordering the constants changes the results of ordinal and
	 * compareTo.
	 */
	INITIALIZE, UPGRADE, DROP
}
