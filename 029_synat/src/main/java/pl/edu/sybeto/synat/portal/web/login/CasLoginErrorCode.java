package pl.edu.sybeto.synat.portal.web.login;

/**
 * Enumeration of CAS login possible errors.
 *
 */
public enum CasLoginErrorCode {

    /**
     * Invalid email error.
     */
    INVALID_EMIAL,
    
    /**
     * Empty username error. 
     */
    EMPTY_USERNAME,
    
    /**
     * Empty password error.
     */
    EMPTY_PASSWORD,
    
    /**
     * User locked error.
     */
    USER_LOCKED,
    
    /**
     * Bad credentials error.
     */
    BAD_CREDENTIALS;
}
