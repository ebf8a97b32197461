/*
 * Wraps a URLConnection as a Hessian connection that keeps the server session and updates the
 * service-user ticket. The constructor sends a prior session id as a Cookie header. sendRequest
 * reads the response status, then parses the headers to take a new session id from Set-Cookie and
 * a new ticket from the "ticket" header. Any status other than 200 ends in parseErrors, which
 * collects the response text and always throws. The factory reads getSessionId afterwards to seed
 * its next connection.
 */
package pl.edu.sybeto.synat.services.registry.proxy.statefull;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianConnectionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityConfiguration;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationTokenHolder;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;

/**
 * Extends simple implementation of HessianURLConnection
 * adds support for send previous session id in request cookies 
 * and retrive new session id from Set-Cookie response header.
 * Adds support for service users security: retrive new service user ticket and send it in request. 
 *         
 */
public class StatefulHessianURLConnection implements HessianConnection{
    
    private final URL url;

    private URLConnection conn;

    private int statusCode;

    private String statusMessage;

    /**
     * This starts as the id passed in by the factory and is replaced by the cookie value from the
     * response headers.
     */
    private String sessionId;
    
    StatefulHessianURLConnection(URL url, URLConnection conn, String sessionId)
    {
      this.url = url;
      this.conn = conn;
      this.sessionId = sessionId;
      
      // A null id means no earlier session exists, so no Cookie header is sent.
      if(sessionId!=null) {
          
          addHeader("Cookie", sessionId);
      }
    }
    
    @Override
    public final void addHeader(String key, String value) {
      // setRequestProperty replaces any value already set under the same key.
      conn.setRequestProperty(key, value);
    }
    
    /**
     * Returns the current session id (if one was set)
     */
    public String getSessionId()
    {
      return sessionId;
    }

    @Override
    public OutputStream getOutputStream()
      throws IOException
    {
      return conn.getOutputStream();
    }

    @Override
    public void sendRequest() throws IOException
    {  
      // For a connection that is not HTTP, no status or headers are read, and the status code
      // stays at its default of zero.
      if (conn instanceof HttpURLConnection) {
        
        HttpURLConnection httpConn = (HttpURLConnection) conn;
    
        // The status is preset to 500, so an IOException from getResponseCode leaves an error
        // status instead of zero.
        statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;

        try {
          int code = httpConn.getResponseCode();

          statusCode = code;
        } catch (IOException e) {
        }

        // Headers are parsed before the status check, so the session id and ticket are captured
        // even on an error response.
        parseResponseHeaders(httpConn);

        if (statusCode != HttpURLConnection.HTTP_OK)
          parseErrors(httpConn);
      }
    }

    /**
     * This always ends by throwing HessianConnectionException. It reads the body and then the
     * error stream byte by byte, casting each byte to a char, and builds the message from that
     * text.
     */
    private void parseErrors(HttpURLConnection httpConn)
      throws IOException
    {
      InputStream is = null;

      StringBuffer sb = new StringBuffer();
      int ch;

      // HttpURLConnection's getInputStream throws for statuses of 400 and above. For 404 and 410
      // it throws FileNotFoundException, which gives the "cannot connect" message; other error
      // codes go to the IOException branch.
      try {
        is = httpConn.getInputStream();

        if (is != null) {
          while ((ch = is.read()) >= 0) {
            sb.append((char) ch);
          }

          is.close();
        }

        is = httpConn.getErrorStream();

        if (is != null) {
          while ((ch = is.read()) >= 0) {
            sb.append((char) ch);
          }
        }

        statusMessage = sb.toString();
      } catch (FileNotFoundException e) {
        throw new HessianConnectionException("HessianProxy cannot connect to '" + url, e);
      } catch (IOException e) {
        // When is is null, the failure came before any stream was obtained, so the message holds
        // the exception text instead of the body.
        if (is == null) {
          throw new HessianConnectionException(statusCode + ": " + e, e);
        }

        throw new HessianConnectionException(statusCode + ": " + sb, e);
      }

      if (is != null)
        is.close();

      throw new HessianConnectionException(statusCode + ": " + sb.toString());
    }

    protected void parseResponseHeaders(HttpURLConnection conn)
      throws IOException
    {
      // getHeaderField returns only the last value when the response sets Set-Cookie more than
      // once.
      String newSessionId = conn.getHeaderField("Set-Cookie");
      if (newSessionId != null)
      {
        // FIXME: parse the session id from the cookie properly -- parse
        // other attributes e.g. path and expires
        sessionId = newSessionId.split(";")[0];
      }
      
      if(ServiceSecurityConfiguration.isSecurityEnabled()) {
          String ticketValue = conn.getHeaderField("ticket");
          if(ticketValue != null) {
              String expirationTimeString = conn.getHeaderField("ticketExpirationTime");
              // A missing expiration header gives 0 here, whereas the other ticket handlers
              // require the header.
              long expirationTime = 0;
              if(expirationTimeString != null) {
                  expirationTime = Long.parseLong(expirationTimeString);
              }
              
              ServiceUserAuthenticationToken token =  ServiceUserAuthenticationTokenHolder.getToken();
              ServiceUserTicket ticket = token.getServiceUserTicket();
              // The token's ticket is replaced only when the value changed, so a repeated ticket
              // keeps its earlier expiration.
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

    @Override
    public int getStatusCode()
    {
      return statusCode;
    }
    
    @Override
    public String getStatusMessage()
    {
      return statusMessage;
    }
    
    @Override
    public String getContentEncoding()
    {
      return conn.getContentEncoding();
    }
    
    @Override
    public InputStream getInputStream()
      throws IOException
    {
      return conn.getInputStream();
    }
    
    /**
     * Nothing is released here; the underlying connection is disconnected only by destroy.
     */
    @Override
    public void close()
    {
    }
    
    @Override
    public void destroy()
    {
      URLConnection destoryedConn = conn;
      conn = null;
      
      // Only an HTTP connection is disconnected; other connection types are just dropped.
      if (destoryedConn instanceof HttpURLConnection) {
        ((HttpURLConnection) destoryedConn).disconnect();
      }
    }
}
