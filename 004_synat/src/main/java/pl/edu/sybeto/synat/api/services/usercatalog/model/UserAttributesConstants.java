package pl.edu.sybeto.synat.api.services.usercatalog.model;

/**
 * Constants defining possible keys in user's {@link UserAttributes} map.
 *
 *
 */
public interface UserAttributesConstants {

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------
    /**
     * User''s name - String value.
     */
    String NAME = "name";
    /**
     * User''s surname - String value.
     */
    String SURNAME = "surname";
    /**
     * User''s fullname (e.g. full name to display) - String value
     */
    String FULL_NAME = "full-name";
    /**
     * User''s e-mail - String value.
     */
    String EMAIL = "email";
    /**
     * User''s description - String value.
     */
    String DESCRIPTION = "description";

    /**
     * Key for user consents.
     */
    String CONSENTS = "consents";

}
