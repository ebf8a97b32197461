package pl.edu.sybeto.synat.services.profile.impl.exportimport;

import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileExportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileImportException;

/**
 * Writes user profiles to and reads them from one export format.
 */
public interface UserProfileExportImportAdapter {

	/**
	 * Returns the whole profile as one string in the adapter's format.
	 */
	String writeUserProfile(UserProfileWithProfileParts userProfileWithProfileParts) throws UserProfileExportException;

	/**
	 * Parses a string of the adapter's format and fails with UserProfileImportException when it
	 * cannot.
	 */
	UserProfileWithProfileParts readUserProfile(String data) throws UserProfileImportException;
}
