package pl.edu.sybeto.synat.services.registry.proxy.statefull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocationResult;

import pl.edu.sybeto.synat.services.registry.proxy.security.DefaultHttpInvokerRequestExecutor;

/**
 * Adds support for session in the HTTP invoker request executor.
 *         
 */
public class SessionInvokerRequestExecutor extends DefaultHttpInvokerRequestExecutor{
    private static final Logger logger = LoggerFactory.getLogger(SessionInvokerRequestExecutor.class);
    //not thread safe ! One executor -> one session.        
    private HttpState state = null;

    public SessionInvokerRequestExecutor(HttpClient httpClient) {
        super(httpClient);
    }
    
    public SessionInvokerRequestExecutor(HttpClient httpClient, boolean isSecurityEnabled) {
        super(httpClient, isSecurityEnabled);
    }
    /**
     * Restores the stored client state before the request and stores it again afterwards.
     */
    @Override
    protected RemoteInvocationResult doExecuteRequest(
            HttpInvokerClientConfiguration config, ByteArrayOutputStream baos)
            throws IOException, ClassNotFoundException {
        
        HttpClient httpClient = getHttpClient();
        
        if(state != null) {
            httpClient.setState(state);
            logger.trace("Before invokation: client cookies: {} ", state.getCookies() );
        } else {
            logger.trace("sessionId is absent. Session is not started.");
        }

        RemoteInvocationResult result = super.doExecuteRequest(config, baos);
        
        state = httpClient.getState();
        if(state != null) {
            logger.trace("After invokation: client cookies: {} ",state.getCookies() );
        }
        
        return result;
    }
}
