package pl.edu.sybeto.synat.api.services.remoting;

import java.util.Date;

/**
 * Stream handler which also knows the size and timestamp of its data.
 */
public interface ExtendedInputStreamHandler extends InputStreamHandler {

	/**
	 * Boxed, so callers must allow for a null size.
	 */
	Long getSize();

	Date getTimestamp();
}
