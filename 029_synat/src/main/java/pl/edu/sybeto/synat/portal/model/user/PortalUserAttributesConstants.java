/*
 * Key names for the user attribute map. Fixed keys hold single values. The prefixed keys hold
 * repeated entries: the prefix is followed by either the value itself or a four-digit index, as
 * built and read by the profile transformer.
 */
package pl.edu.sybeto.synat.portal.model.user;

import pl.edu.sybeto.synat.api.services.usercatalog.model.UserAttributesConstants;

/**
 * Definitions of constants used in user attributes map.
 * 
 *
 */
public interface PortalUserAttributesConstants extends UserAttributesConstants {
    //Basic data
    public static final String NAME="name";
    public static final String SURNAME="surname";
    public static final String AVATAR="avatar";
    public static final String AVATAR_PATH_PREFIX = "/home/portaluser/avatars/";
    public static final String FIRST_LOGIN="first-login";
    public static final String DISCIPLINE_PREFIX="$disciplines#";
    public static final String SUBDISCIPLINE_PREFIX="$subdisciplines#";
    public static final String KEYWORD_PREFIX="$keyword#";
    public static final String LOCATION_PREFIX="$location#";
    public static final String INSTITUTION_PREFIX="$institution#";
    /**
     * Role keys take the form "$role#0000@$institution#0002", so a role is linked to its
     * institution by the key's ending.
     */
    public static final String ROLE_PREFIX="$role#";
}
