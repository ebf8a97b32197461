package pl.edu.sybeto.synat.api.services.profile;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileExportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileImportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.profile.model.UserProfile;

/**
 * General user profile service, manages user profile parts (like metadata or social user model)
 *
 */
public interface ProfileService extends Service {

	/**
	 * Service version.
	 */
	public static final String VERSION = "1.0";

	/** The version the registry compares, that of StoreBasedProfileService. */
	String SERVICE_VERSION = "1.0.0";
	
	/**
	 * Type identifier of this service.
	 */
	public static final String TYPE = "synat-profile";
	
	/**
	 * Checks if user profile exists. If it doesn't exist creates a new one.
	 * 
	 * @param id
	 * 		user id
	 * @return
	 * 		true if user profile already exists, false if new one was created
	 */
	public boolean addUserProfile(String id);
	
	/**
	 * Removes user profile.
	 * 
	 * @param id
	 * 		user id
	 */
	public void removeUserProfile(String id);
	
	/**
	 * Returns user profile for provided user id.
	 * 
	 * @param id
	 * 		user id
	 * @return
	 * 		proper user profile
	 */
	public UserProfile getUserProfile(String id);
	
	/**
	 * Returns profile part of specified type for given user.
	 * @param id
	 * 		user id
	 * @param type
	 * 		requested profile part type
	 * @return
	 * 		proper profile part
	 */
	public ProfilePart getProfilePart(String id, String type);

	/**
	 * Returns User Profile Part Types
	 * 
	 * @param id
	 *          user id
	 * 
	 * @return Profile part types
	 */
	public Set<String> getPartTypes(String id);
	
	
	/**
	 * Adds profile part.
	 * @param id
	 * 		user id
	 * @param part
	 * 		profile part to be added
	 * @throws UserProfileNotFoundException 
	 */
	public void addProfilePart(String id, ProfilePart part) throws UserProfileNotFoundException;
	
	/**
	 * Removes profile part.
	 * @param id
	 * 		user id
	 * @param type
	 * 		type of profile part that should be removed
	 * @return
	 * 		true if profile part in fact was removed, false otherwise
	 */
	public boolean removeProfilePart(String id, String type);
	
	/**
	 * Imports user profile from exported user profile.
	 * @param id
	 * 		user id
	 * @param profile
	 * 		exported user profile
 	 * @throws UserProfileImportException in case of import error
	 */
	public void importUserProfile(String id, String type, String profile) throws UserProfileImportException;
	
	/**
	 * Exports user profile to a string representation. 
	 * @param id
	 * 		user id
	 * @return
	 *      string containing exported user profile
	 * @throws UserProfileExportException in case of export error
	 */
	public String exportUserProfile(String id, String type) throws UserProfileExportException;
}
