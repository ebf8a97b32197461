/*
 * Attaches service-user credentials to outgoing Spring HTTP invoker POST requests, and stores any
 * session ticket the server sends back. When security is enabled, executeHttpPost reads the token
 * from ServiceUserAuthenticationTokenHolder. It sends the token's ticket if one is held, or
 * otherwise the user's name and password as headers. It then lets the superclass send the request.
 * Afterwards it reads the "ticket" and "ticketExpirationTime" response headers and puts a new
 * ticket on the same token, so later calls send the ticket instead of the password.
 */
package pl.edu.sybeto.synat.services.registry.proxy.security;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityConfiguration;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationTokenHolder;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;

/**
 * Extends simple implementation of CommonsHttpInvokerRequestExecutor.
 * Adds support for service users security.
 *         
 */
public class DefaultHttpInvokerRequestExecutor extends HttpComponentsHttpInvokerRequestExecutor {

    public DefaultHttpInvokerRequestExecutor(HttpClient httpClient) {
        super(httpClient);
    }
    
    /**
     * The security context argument is not stored or used, so this constructor behaves like the
     * one-argument one.
     */
    public DefaultHttpInvokerRequestExecutor(HttpClient httpClient, ServiceSecurityContext serviceSecurityContext) {
        super(httpClient);
    }
    
    /**
     * Executes the supplied {@link PostMethod}.
     * @param config the HTTP invoker configuration that specifies the
     * target service
     * @param httpClient the HttpClient to execute the call with
     * @param postMethod the PostMethod to execute
     * @throws IOException if thrown by Commons HttpClient
     */
    @Override
    protected HttpResponse executeHttpPost(
            HttpInvokerClientConfiguration config, HttpClient httpClient, HttpPost postMethod)
            throws IOException {
        
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            // The token is dereferenced without a null check, so the holder must supply one
            // whenever security is enabled.
            ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
            ServiceUserTicket ticket = token.getServiceUserTicket();
            // A held ticket takes precedence, and the username and password are then not sent;
            // setHeader replaces any header of the same name already on the post.
            if(ticket != null) {
                //put ticket into header
                postMethod.setHeader("ticket", ticket.getTicketValue());
            } else {
                ServiceUser serviceUser = token.getServiceUser();
                postMethod.setHeader("service_username", serviceUser.getUsername());
                postMethod.setHeader("service_password", serviceUser.getPassword());
            }
        }
        
        HttpResponse response = super.executeHttpPost(config, httpClient, postMethod);
        
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            Header ticketHeader = response.getFirstHeader("ticket");
            Header expirationTimeHeader = response.getFirstHeader("ticketExpirationTime");
            // Only the ticket header is tested, so a response carrying a ticket must also carry a
            // numeric expiration header, or parsing it fails.
            if(ticketHeader != null) {
                String ticketValue =ticketHeader.getValue();
                long expirationTime = Long.parseLong(expirationTimeHeader.getValue());
                ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
                ServiceUserTicket ticket = token.getServiceUserTicket();
                // Example: the token holds ticket "A" and the response carries "A", so nothing
                // changes and the expiration is not refreshed; if the response carries "B", a new
                // ticket with "B" and its expiration replaces the old one.
                if(ticket==null || !ticket.getTicketValue().equals(ticketValue)){
                    //update token
                    ServiceUserTicket newTicket = new ServiceUserTicket();
                    newTicket.setTicketValue(ticketValue);
                    newTicket.setExpirationTime(expirationTime);
                    token.setServiceUserTicket(newTicket);
                }
            }
        }
        return response;
    }
}
