package pl.edu.sybeto.synat.api.services.audit;

import java.util.Map;

/**
 * Audit of events described by named values.
 */
public interface Audit2Service {

	/**
	 * The event is given only as string keys and values.
	 */
	void audit(Map<String, String> event);
}
