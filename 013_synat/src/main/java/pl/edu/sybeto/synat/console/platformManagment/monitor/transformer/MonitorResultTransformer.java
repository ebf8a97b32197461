package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

/**
 * Turns what a manager returned into the value a monitor stores (a number or an array of them).
 */
public interface MonitorResultTransformer {

	/**
	 * NameBasedTransformer gives an Object[] with one value per name; IdentityTransformer gives
	 * the result itself.
	 */
	Object transform(Object result);
}
