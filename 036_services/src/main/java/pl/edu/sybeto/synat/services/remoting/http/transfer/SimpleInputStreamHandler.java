/*
 * Makes the api package's single-stream handler available in this package;
 * SimpleExtendedInputStreamHandler extends it.
 */
package pl.edu.sybeto.synat.services.remoting.http.transfer;

import java.io.InputStream;

/**
 * Hands out one given stream.
 */
public class SimpleInputStreamHandler extends pl.edu.sybeto.synat.services.remoting.api.http.transfer.SimpleInputStreamHandler {

	public SimpleInputStreamHandler(InputStream inputStream) {
		super(inputStream);
	}
}
