package pl.edu.sybeto.synat.api.services.remoting;

import java.io.InputStream;

/**
 * Gives access to a stream of data which may live in another process; each call may open a new
 * stream, which the caller must close.
 */
public interface InputStreamHandler {

	/**
	 * Each returned stream is the caller's to close.
	 */
	InputStream getInputStream();
}
