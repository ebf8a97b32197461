/*
 * Creates host-side HTTP streaming senders and receivers that all share the single
 * StreamBufferManager injected here, so senders and receivers work over the same pool of buffers.
 * The setter must run before either create method is called.
 */
package pl.edu.sybeto.synat.services.remoting.http.host;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceFactory;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

/**
 * HTTP Streaming Resource Host factory.
 *
 */
public class HostHttpStreamingResourceFactory implements StreamingResourceFactory {

	private StreamBufferManager streamBufferManager;
	
	
	@Required
	public void setStreamBufferManager(StreamBufferManager streamBufferManager) {
		this.streamBufferManager = streamBufferManager;
	}
	

	@Override
	public StreamingResourceSender createStreamingResourceSender() {
		return new HostHttpStreamingResourceSender(streamBufferManager);
	}
	
	@Override
	public StreamingResourceReceiver createStreamingResourceReceiver() {
		return new HostHttpStreamingResourceReceiver(streamBufferManager);
	}
	
}
