/*
 * Wraps one input stream given at construction.
 */
package pl.edu.sybeto.synat.services.remoting.api.http.transfer;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

/**
 * Hands out one given stream.
 */
public class SimpleInputStreamHandler implements InputStreamHandler {

	private final InputStream inputStream;

	public SimpleInputStreamHandler(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public InputStream getInputStream() {
		// Every call returns that same instance, never opening, copying or closing it, so callers
		// share its read position.
		return inputStream;
	}
}
