package pl.edu.sybeto.synat.api.services.remoting;

import java.io.InputStream;

/**
 * Stream wrapper factory of a service that publishes no streams under URLs: every stream is local and
 * is read from its handler.
 */
public class LocalStreamWrapperFactory implements StreamWrapperFactory {

	@Override
	public StreamWrapper readInfoFromInputStreamHandler(final InputStreamHandler streamHandler) {
		return new StreamWrapper() {

			@Override
			public boolean isRemoteStream() {
				// Never remote: callers take the local stream below.
				return false;
			}

			@Override
			public String getRemoteUrl() {
				return null;
			}

			@Override
			public InputStream getLocalStream() {
				// Asks the handler on each call, so each call may give a new stream, which the
				// caller closes.
				return streamHandler.getInputStream();
			}
		};
	}
}
