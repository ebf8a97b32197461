package pl.edu.sybeto.synat.services.security;

import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;

/**
 * Authentication service allows to validate service user ticket and log on a user providing login and password.
 */
public interface AuthenticationService {
	
    /**
     * Provide user login and password, service return new initialized {@link ServiceUserAuthenticationToken} with 
     * all service user role credential assigned to logged user.
     * 
     * @param username user login
     * @param password user password
     * @return token of the logged user
     * @throws pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException
     */
    public ServiceUserAuthenticationToken login(String username, String password) throws ServiceSecurityException;
	
    /**
     * Return token assigned to passed ticketId or throws exception if ticket is not valid.
     * 
     * @param ticketId ticket identifier
     * @return token in case ticketId is still valid
     * @throws pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException
     */
    public ServiceUserAuthenticationToken validate(String ticketId) throws ServiceSecurityException;
}
