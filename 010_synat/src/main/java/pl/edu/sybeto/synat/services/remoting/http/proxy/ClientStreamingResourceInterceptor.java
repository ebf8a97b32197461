package pl.edu.sybeto.synat.services.remoting.http.proxy;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceFactory;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;
import pl.edu.sybeto.synat.services.remoting.api.http.proxy.AbstractStreamingResourceInterceptor;
import pl.edu.sybeto.synat.services.remoting.api.http.proxy.Converter;

/**
 * Streaming resources (input streams) interceptor for the client side.
 * Handles transfer of method arguments and also receiving of method results.
 * Client should pass argument as plain input stream but the server should receive properly handled transfer object.
 * Similarly, result transferred by the server is automatically restored into the plain input stream by the client.
 */
public final class ClientStreamingResourceInterceptor extends AbstractStreamingResourceInterceptor {

    /**
     * Converts arguments so that service sent from the client will receive
     * properly handled transfer object (subclass of {@link InputStreamTransferObject}).
     */
    private class ArgumentConverter implements Converter {
		
        @Override
        public boolean isApplicable(Object arg) {
            // Streams that already are transfer objects are not converted again, so they go
            // through as they are.
            return arg instanceof InputStream && ! (arg instanceof InputStreamTransferObject);
        }
		
        @Override
        public Object convert(Object arg) {
            // The client passes a plain stream, and the server receives the transfer object
            // returned here in its place.
            return sender.transfer((InputStream)arg);
        }
    }
	
    /**
     * Converts {@link InputStreamHandlerTransferObject} and {@link InputStreamTransferObject}
     * returned by service as results back into objects usable by the client.
     */
    private class ReturnValueConverter implements Converter {
		
        @Override
        public boolean isApplicable(Object result) {
            return result instanceof InputStreamTransferObject || result instanceof InputStreamHandlerTransferObject;
        }
		
        @Override
        public Object convert(Object result) {
            // The handler type is tested first, so a result of both types is restored as a
            // handler, not as a plain stream.
            return result instanceof InputStreamHandlerTransferObject ? receiver.retrieveHandler((InputStreamHandlerTransferObject)result) : receiver.retrieve((InputStreamTransferObject)result);
        }
    }
	
    private final ArgumentConverter argumentConverter;
	
    private final ReturnValueConverter returnValueConverter; 
	
    private StreamingResourceSender sender;
	
    private StreamingResourceReceiver receiver;

	
    /**
     * Constructor
     * @param streamingResourceFactory streaming resources factory
     */
    public ClientStreamingResourceInterceptor(StreamingResourceFactory streamingResourceFactory) {
        // One sender and one receiver are created per interceptor and shared by every call made
        // through it.
        this.sender = streamingResourceFactory.createStreamingResourceSender();
        this.receiver = streamingResourceFactory.createStreamingResourceReceiver();
        // The converters are inner classes and read sender and receiver from this instance at
        // conversion time.
        this.argumentConverter = new ArgumentConverter();
        this.returnValueConverter = new ReturnValueConverter();
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected Converter getArgumentConverter() {
        return argumentConverter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Converter getReturnValueConverter() {
        return returnValueConverter;
    }
}
