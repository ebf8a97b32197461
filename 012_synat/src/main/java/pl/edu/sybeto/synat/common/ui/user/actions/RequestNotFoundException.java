/*
 * Thrown when no stored request matches a token; the token is kept in a field so callers can read
 * it back through getToken.
 */
package pl.edu.sybeto.synat.common.ui.user.actions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class RequestNotFoundException extends ServiceException {
    
    private static final long serialVersionUID = 5265064807796307988L;
    String token;
    
    public RequestNotFoundException(String token) {
        super("Request not found for token {}", token);
        this.token = token;
    }
    
    public String getToken() {
        return token;
    }
}
