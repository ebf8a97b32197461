package pl.edu.sybeto.synat.api.services.usercatalog.token;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException;

/**
 * Interface for verifying security tokens provided by different verification methods.
 *
 *
 */
public interface TokenVerificationAdapter {

    /**
     * Checks if provided token can be verified by this adapter
     *
     * @param token - security token to verify
     * @return true if token is supported, false otherwise
     */
    boolean isApplicable(SecurityToken token);

    /**
     * Checks token and returns userId if it is valid, null otherwise
     *
     * @param token - security token used to authorize
     * @return user identifier if authorization is successful (provided token is valid), null otherwise
     * (provided token is invalid)
     * @throws TokenVerificationException if other problems in verifying token (like token is not supported)
     */
    String verifyToken(SecurityToken token) throws TokenVerificationException;

}
