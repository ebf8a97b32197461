/*
 * Keeps one server session per executor by echoing back the session cookie. validateResponse takes
 * the first part of the response's Set-Cookie header and stores it in the state field.
 * createHttpPost sends that value as the Cookie header on every later request. Ticket and
 * credential headers still come from the inherited executeHttpPost. The state field is shared by
 * every call on this instance and is not synchronized.
 */
package pl.edu.sybeto.synat.services.registry.proxy.statefull;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.services.registry.proxy.security.DefaultHttpInvokerRequestExecutor;

/**
 * Adds support for session in the HTTP invoker request executor.
 *         
 */
public class SessionInvokerRequestExecutor extends DefaultHttpInvokerRequestExecutor{
    private static final Logger logger = LoggerFactory.getLogger(SessionInvokerRequestExecutor.class);
    //not thread safe ! One executor -> one session.        
    private String state = null;

    public SessionInvokerRequestExecutor(HttpClient httpClient) {
        super(httpClient);
    }
    
    public SessionInvokerRequestExecutor(HttpClient httpClient, ServiceSecurityContext serviceSecurityContext) {
        super(httpClient, serviceSecurityContext);
    }
    /**
     * Sends the stored session cookie with the request.
     */
    @Override
    protected HttpPost createHttpPost(HttpInvokerClientConfiguration config) throws IOException {
        HttpPost postMethod = super.createHttpPost(config);
        // state is null until a response has carried a Set-Cookie header, so the first request
        // goes out without a cookie.
        if(state != null) {
            postMethod.setHeader("Cookie", state);
            logger.trace("Before invokation: client cookies: {} ", state);
        } else {
            logger.trace("sessionId is absent. Session is not started.");
        }
        return postMethod;
    }

    /**
     * Stores the session cookie the response sets.
     */
    @Override
    protected void validateResponse(HttpInvokerClientConfiguration config, HttpResponse response) throws IOException {
        // The superclass validates first, so a rejected response throws before the stored cookie
        // can change.
        super.validateResponse(config, response);
        Header cookie = response.getFirstHeader("Set-Cookie");
        if(cookie != null) {
            // Only the name=value part is kept, e.g. "JSESSIONID=abc; Path=/" becomes
            // "JSESSIONID=abc"; a response without Set-Cookie keeps the previous value.
            state = cookie.getValue().split(";")[0];
            logger.trace("After invokation: client cookies: {} ", state);
        }
    }
}
