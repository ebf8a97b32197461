/*
 * Supplies its base interceptor with two converters for host-side calls. The argument converter
 * turns incoming stream or handler transfer objects into what a factory-made receiver retrieves,
 * and the return-value converter hands local streams or handlers to a factory-made sender for
 * transfer. Both converters are built once per interceptor and share its factory.
 */
package pl.edu.sybeto.synat.services.remoting.http.proxy;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceFactory;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;

/**
 * streaming resource method interceptor that acts at the host side
 *
 */
public class HostStreamingResourceInterceptor extends AbstractStreamingResourceInterceptor {
    
    private final StreamingResourceFactory streamingResourceFactory;
    private final ArgumentConverter argumentConverter;
    private final ReturnValueConverter returnValueConverter;
    
    public HostStreamingResourceInterceptor(StreamingResourceFactory streamingResourceFactory) {
        this.streamingResourceFactory = streamingResourceFactory;
        this.argumentConverter = new ArgumentConverter();
        this.returnValueConverter = new ReturnValueConverter();
    } 

    private class ArgumentConverter implements Converter {

        @Override
        public boolean isApplicable(Object arg) {
            return arg instanceof InputStreamTransferObject || arg instanceof InputStreamHandlerTransferObject;
        }

        @Override
        public Object convert(Object arg) {
            // A new receiver is requested from the factory on every conversion, not cached.
            StreamingResourceReceiver receiver = streamingResourceFactory.createStreamingResourceReceiver();
            // The handler type is tested first and anything else is cast to the stream transfer
            // type, so convert must only get values that isApplicable accepted.
            if (arg instanceof InputStreamHandlerTransferObject) {
                return receiver.retrieveHandler((InputStreamHandlerTransferObject) arg);
            } else {
                return receiver.retrieve((InputStreamTransferObject) arg);
            }
        }
        
    }
    
    private class ReturnValueConverter implements Converter {

        @Override
        public boolean isApplicable(Object result) {
            // Values that already are transfer objects are excluded, so a result that is both a
            // stream and a transfer object is passed through rather than wrapped again.
            return (result instanceof InputStream && !(result instanceof InputStreamTransferObject)) ||
                    (result instanceof InputStreamHandler && !(result instanceof InputStreamHandlerTransferObject));
        }

        @Override
        public Object convert(Object result) {
            StreamingResourceSender sender = streamingResourceFactory.createStreamingResourceSender();
            // A result that is both an InputStreamHandler and an InputStream takes the handler
            // branch.
            if (result instanceof InputStreamHandler) {
                return sender.transferHandler((InputStreamHandler) result);
            } else {
                return sender.transfer((InputStream) result);
            }
        }
    }

    @Override
    protected Converter getArgumentConverter() {
        return argumentConverter;
    }

    @Override
    protected Converter getReturnValueConverter() {
        return returnValueConverter;
    }
}
