/*
 * Declares the operations the user catalog needs from a remote identity admin service: looking up
 * entities by persistent id, email or entity id, listing group members, reading and writing
 * attributes, creating entities and email identities, changing passwords, scheduling removal and
 * triggering email confirmation. Lookups return Entity objects, and writes report their outcome as
 * a boolean or as an HTTP status plus body.
 */
package pl.edu.sybeto.synat.services.usercatalog.unity;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.unity.types.basic.Entity;

public interface RESTAdminClient {

	public Entity fetchEntityByPersistent(String persistentIdentity);

	public Entity fetchEntityByEmail(String email);

	public Entity fetchEntityById(String entityId);

	/** Ids of the entities that are members of the configured group. */
	public List<String> fetchGroupMembers();

	public Map<String, String> fetchEntityAtrributes(String entityId);

	public RESTAdminHttpResult changePassword(String entityId, String unityLogin, String currentPassword, String newPassword);

	public void setAttribute(String entityId, String attrName, String... attrValues);

	public Entity addEntity(String email);

	public RESTAdminHttpResult removeEntityByAdmin(String entityId, long timeToRemove);

	public RESTAdminHttpResult removeEntityByUser(String entityId, long timeToRemove, String unityLogin, String currentPassword);

	public boolean addEmailIdentity(String entityId, String email, boolean isConfirmed, boolean isMain);

	public boolean removeIdentity(UnityIdentityType identityType, String identityValue);

	/**
	 * @param email
	 * @return true if email was sent
	 */
	boolean sendConfirmationLink(String email);
}
