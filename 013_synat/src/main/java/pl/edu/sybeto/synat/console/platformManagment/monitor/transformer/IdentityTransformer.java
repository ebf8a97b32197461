/*
 * Transformer that passes a manager's result through unchanged.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

public class IdentityTransformer implements MonitorResultTransformer {

	@Override
	public Object transform(Object result) {
		return result;
	}
}
