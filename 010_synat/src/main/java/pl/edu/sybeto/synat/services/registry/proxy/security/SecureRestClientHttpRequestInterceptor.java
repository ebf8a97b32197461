/*
 * Adds service-user authentication to requests made through Spring's REST client interceptor
 * chain, and records any ticket the server returns. When security is enabled, intercept adds
 * either the token's ticket or the user's name and password as headers on a wrapper around the
 * request. It then passes the request down the chain with execution.execute. From the response it
 * takes the first "ticket" and "ticketExpirationTime" values and replaces the ticket on the shared
 * token when the value is new.
 */
package pl.edu.sybeto.synat.services.registry.proxy.security;

import java.io.IOException;
import java.util.List;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityConfiguration;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationTokenHolder;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;

/**
 * 
 * Adds support for service users security in request and response.
 * 
 */
public class SecureRestClientHttpRequestInterceptor implements ClientHttpRequestInterceptor {

	/**
	 * Sets 'ticket' header or service_username and service_password headers.
	 * Get 'ticket' header from response and lodges it into current context. 
	 * */
	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		HttpRequest currentRequest = request;
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
            ServiceUserTicket ticket = token.getServiceUserTicket();
            // The headers are added through the wrapper, whose getHeaders returns the wrapped
            // request's headers; add appends a value rather than replacing an existing one.
            currentRequest = new HttpRequestWrapper(request);
            // A held ticket is sent on its own; credentials are sent only while no ticket exists
            // yet.
            if(ticket != null) {
                //put ticket into header
            	currentRequest.getHeaders().add("ticket", ticket.getTicketValue());
            } else {
                ServiceUser serviceUser = token.getServiceUser();
                currentRequest.getHeaders().add("service_username", serviceUser.getUsername());
                currentRequest.getHeaders().add("service_password", serviceUser.getPassword());
            }
        }
		
		// The possibly wrapped request is passed on so later interceptors and the actual sender
		// see the added headers.
		ClientHttpResponse clientHttpResponse = execution.execute(currentRequest, body);
		
		if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            List<String> ticketHeader = clientHttpResponse.getHeaders().get("ticket");
            List<String> expirationTimeHeader = clientHttpResponse.getHeaders().get("ticketExpirationTime");
            // A missing or empty "ticket" header leaves the token untouched.
            if(ticketHeader != null && ticketHeader.size()>0) {
                String ticketValue =ticketHeader.get(0);
                // The expiration list is not checked, so a response with a ticket must also carry
                // at least one numeric "ticketExpirationTime" value.
                long expirationTime = Long.parseLong(expirationTimeHeader.get(0));
                ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
                ServiceUserTicket ticket = token.getServiceUserTicket();
                // The ticket is replaced only when it differs, e.g. a held "A" and a returned "B";
                // the same value keeps the old expiration time.
                if(ticket==null || !ticket.getTicketValue().equals(ticketValue)){
                    //update token
                    ServiceUserTicket newTicket = new ServiceUserTicket();
                    newTicket.setTicketValue(ticketValue);
                    newTicket.setExpirationTime(expirationTime);
                    token.setServiceUserTicket(newTicket);
                }
            }
        }
		return clientHttpResponse;
	}

}
