package pl.edu.sybeto.synat.api.services.remoting;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * Streaming support which reads a remote stream by opening its URL each time the handler is asked
 * for the stream.
 */
public class UrlStreamingSupport implements StreamingSupport {

	@Override
	public InputStreamHandler createInputStreamHandlerByUrl(final String url) {
		return new InputStreamHandler() {

			@Override
			public InputStream getInputStream() {
				try {
					// Parsed and opened on every call, so each stream is a new connection. A
					// malformed URL fails here, not when the handler is made.
					return new URL(url).openStream();
				} catch (IOException e) {
					// Wrapped unchecked because getInputStream declares no IOException.
					throw new UncheckedIOException("Cannot open stream " + url, e);
				}
			}
		};
	}
}
