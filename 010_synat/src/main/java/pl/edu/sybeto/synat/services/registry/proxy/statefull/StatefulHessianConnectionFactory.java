/*
 * Opens Hessian connections that carry the session from one call to the next and add service-user
 * authentication headers. open takes the session id from the last connection it created and
 * applies the proxy factory's timeouts. When security is enabled, it adds the ticket or credential
 * headers. It then builds a StatefulHessianURLConnection seeded with that session id. The factory
 * remembers that connection so the next open can read its session id. setHessianProxyFactory must
 * be called before open, because the timeouts are read from that factory.
 */
package pl.edu.sybeto.synat.services.registry.proxy.statefull;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianConnectionFactory;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityConfiguration;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationTokenHolder;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;

/**
 * Extends simple implementation of HessianConnectionFactory,
 * which allows saving session id from cookies to later sending it in cookies.
 * Adds support for service users security.
 *         
 */
public class StatefulHessianConnectionFactory implements HessianConnectionFactory {
    
    private final Logger logger = LoggerFactory.getLogger(StatefulHessianConnectionFactory.class);
    
    private HessianProxyFactory proxyFactory;
    /**
     * This is the last connection handed out. Its session id is updated when its response headers
     * are parsed, and it seeds the next connection; it is shared by all callers of this factory
     * without synchronization.
     */
    private StatefulHessianURLConnection previousHessianURLConnection;

    @Override
    public void setHessianProxyFactory(HessianProxyFactory factory) {
        proxyFactory = factory;
    }

    @Override
    public HessianConnection open(URL url) throws IOException {
        
        if(logger.isTraceEnabled()) {
            logger.trace(this + " open(" + url + ")");
        }
        
        String previousSessionId;
        
        if(previousHessianURLConnection == null) {
            previousSessionId= null;
        } else {
            // This is read when the next connection opens, so it reflects the last response only
            // if that connection's sendRequest has already run.
            previousSessionId = previousHessianURLConnection.getSessionId();
        }
        
        URLConnection conn = url.openConnection();
        
        long connectTimeout = proxyFactory.getConnectTimeout();
        
        // A connect timeout of zero or more is applied, and zero means no timeout for
        // URLConnection; a negative value leaves the connection's default.
        if (connectTimeout >= 0)
            conn.setConnectTimeout((int) connectTimeout);

        conn.setDoOutput(true);

        long readTimeout = proxyFactory.getReadTimeout();
        
        // Unlike the connect timeout, a read timeout of zero is not applied, so the connection
        // keeps its default.
        if (readTimeout > 0) {
            conn.setReadTimeout((int) readTimeout);
        }
        
        if(ServiceSecurityConfiguration.isSecurityEnabled()) {
            ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
            ServiceUserTicket ticket = token.getServiceUserTicket();
            // The ticket takes precedence over the username and password; addRequestProperty adds
            // a value without replacing existing ones.
            if(ticket != null) {
                //put ticket into header
                conn.addRequestProperty("ticket", ticket.getTicketValue());
            } else {
                ServiceUser serviceUser = token.getServiceUser();
                conn.addRequestProperty("service_username", serviceUser.getUsername());
                conn.addRequestProperty("service_password", serviceUser.getPassword());
            }
        }
        
        // This replaces the remembered connection, so only the newest connection's session id is
        // used for the next open.
        previousHessianURLConnection = new StatefulHessianURLConnection(url, conn, previousSessionId);
        
        return previousHessianURLConnection;
        

    }
    
}
