package pl.edu.sybeto.synat.services.usercatalog.unity;

/**
 * Unity methods from RESTful Admin API
 */
public interface RESTAdminMethods {

	/**
	 * Unity method url pattern to get entity attributes
	 *  1 - entityId
	 *  2 - group as required by the method
	 */
	final static String GET_ATTRIBUTES_METHOD_PATTERN = "/entity/%s/attributes?group=%s";

	/**
	 * Unity method url pattern to get attributes from entity identified by entity identity.
	 * 1 - identity type as required by method, usually "email" or "persistent"
	 * 2 - identity value
	 */
	final static String GET_ENTITY_BY_IDENTITY_METHOD_PATTERN = "/resolve/%s/%s";

	/**
	 * Unity method url pattern to get basic information about entity identified by entity id.
	 * 1 - entityId
	 */
	final static String GET_ENTITY_BY_ENTITY_ID_METHOD_PATTERN = "/entity/%s";

	/**
	 * Unity method url pattern to get the contents (members and subgroups) of a group.
	 * 1 - group path
	 */
	final static String GET_GROUP_CONTENTS_METHOD_PATTERN = "/group/%s";

	/**
	 * Unity method url pattern to change password in entity:
	 * 1 - entityId
	 * 2 - credential requirement name, as needed
	 */
	final static String CHANGE_PASSWORD_METHOD_PATTERN = "/entity/%s/credential/%s";


	/**
	 * Unity method url pattern to set attribute value(s) in entity:
	 * 1 - entityId
	 */
	final static String SET_ATTRIBUTE_METHOD_PATTERN = "/entity/%s/attribute";


	/**
	 * Unity method url pattern to add an identity to entity
	 * 1 - entityId
	 * 2 - email
	 */
	final static String ADD_IDENTITY_METHOD_PATTERN = "/entity/%s/identity/email/%s";

	/**
	 * Unity method url pattern to remove an identity:
	 * 1 - identity type as required by method, usually "email" or "persistent"
	 * 2 - identity value
	 */
	final static String REMOVE_IDENTITY_METHOD_PATTERN = "/entity/identity/%s/%s";


	/**
	 * Unity method url pattern to add an entity identified by email identity
	 * 1 - identity type as required by method, usually "email" or "persistent"
	 * 2 - identity value
	 *  3 - credential requirements
	 */
	final static String ADD_ENTITY_METHOD_PATTERN = "/entity/identity/%s/%s?credentialRequirement=%s";

	/**
	 * Unity method url pattern to remove own account or remove user's account via admin
	 * 1 - entityId
	 * 2 - removal time
	 */
	final static String REMOVE_ENTITY_METHOD_PATTERN = "/entity/%s/removal-schedule?when=%s";


	/**
	 * Unity method url pattern to send confirmation link to email identity
	 * 1 - email identity
	 */
	final static String SEND_CONFIRMATION_LINK_METHOD_PATTERN = "/confirmation-trigger/identity/email/%s";
}
