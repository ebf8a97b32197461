package pl.edu.sybeto.synat.common.web;

import java.io.InputStream;
import java.util.Date;

/**
 * Content of a response given by its parts; length, time, name and type may be null when unknown.
 */
public class SimpleHttpContent extends HttpContent {

	/**
	 * Only passes the values on; this class neither reads nor closes the stream.
	 */
	public SimpleHttpContent(InputStream stream, Long length, Date timestamp, String contentName, String contentType) {
		super(stream, length, timestamp, contentName, contentType);
	}
}
