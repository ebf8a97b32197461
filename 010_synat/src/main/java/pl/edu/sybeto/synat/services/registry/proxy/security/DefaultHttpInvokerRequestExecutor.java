package pl.edu.sybeto.synat.services.registry.proxy.security;

import java.io.IOException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityConfiguration;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationTokenHolder;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;

/**
 * Extends simple implementation of CommonsHttpInvokerRequestExecutor.
 * Adds support for service users security.
 *         
 */
public class DefaultHttpInvokerRequestExecutor extends CommonsHttpInvokerRequestExecutor {

    public DefaultHttpInvokerRequestExecutor(HttpClient httpClient) {
        super(httpClient);
    }
    
    public DefaultHttpInvokerRequestExecutor(HttpClient httpClient, boolean isSecurityEnabled) {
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
    protected void executePostMethod(
            HttpInvokerClientConfiguration config, HttpClient httpClient, PostMethod postMethod)
            throws IOException {
        
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
            ServiceUserTicket ticket = token.getServiceUserTicket();
            if(ticket != null) {
                //put ticket into header
                postMethod.setRequestHeader("ticket", ticket.getTicketValue());
            } else {
                ServiceUser serviceUser = token.getServiceUser();
                postMethod.setRequestHeader("service_username", serviceUser.getUsername());
                postMethod.setRequestHeader("service_password", serviceUser.getPassword());
            }
        }
        
        super.executePostMethod(config, httpClient, postMethod);
        
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            Header ticketHeader = postMethod.getResponseHeader("ticket");
            Header expirationTimeHeader = postMethod.getResponseHeader("ticketExpirationTime");
            if(ticketHeader != null) {
                String ticketValue =ticketHeader.getValue();
                long expirationTime = Long.parseLong(expirationTimeHeader.getValue());
                ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
                ServiceUserTicket ticket = token.getServiceUserTicket();
                if(ticket==null || !ticket.getTicketValue().equals(ticketValue)){
                    //update token
                    ServiceUserTicket newTicket = new ServiceUserTicket();
                    newTicket.setTicketValue(ticketValue);
                    newTicket.setExpirationTime(expirationTime);
                    token.setServiceUserTicket(newTicket);
                }
            }
        }
    }
}
