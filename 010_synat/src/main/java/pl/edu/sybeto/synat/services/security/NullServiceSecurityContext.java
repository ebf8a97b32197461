package pl.edu.sybeto.synat.services.security;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;

/**
 * Implementation of service security context for environment where is no security.
 */
public class NullServiceSecurityContext implements ServiceSecurityContext {

    @Override
    public boolean isSecurityEnabled() {
        return false;
    }

    @Override
    public ServiceUserAuthenticationToken getToken() {
        // There is never a token without security, so callers of this context must accept null.
        return null;
    }
}
