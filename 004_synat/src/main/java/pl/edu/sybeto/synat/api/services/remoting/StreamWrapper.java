package pl.edu.sybeto.synat.api.services.remoting;

import java.io.InputStream;

/**
 * What is known about the stream of a handler: a remote stream is reached by its URL, a local one
 * is read directly.
 */
public interface StreamWrapper {

	boolean isRemoteStream();

	/**
	 * Meaningful only when isRemoteStream is true.
	 */
	String getRemoteUrl();

	InputStream getLocalStream();
}
