package pl.edu.sybeto.synat.api.services.profile.facade;

import java.util.Set;

/**
 * Profile of the user signed in: its parts as objects.
 */
public interface ProfileFacade {

	/**
	 * Acts on the profile of the signed-in user, so no user id is passed.
	 */
	void createProfile();

	void removeProfile();

	/**
	 * @return content of the part of the given type, or null
	 */
	Object getPart(String type);

	/**
	 * Only the types given by getSupportedPartTypes can be stored.
	 */
	void setPart(String type, Object content);

	/**
	 * @return types of the parts the profile has
	 */
	Set<String> getPartTypes();

	/**
	 * @return types of the parts that can be stored
	 */
	Set<String> getSupportedPartTypes();
}
