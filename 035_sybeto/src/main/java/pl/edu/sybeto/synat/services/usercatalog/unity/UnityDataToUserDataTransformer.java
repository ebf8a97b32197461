/*
 * Builds the catalog's User and UserData from an id, a list of emails and a flat map of remote
 * attribute values. transformToUser first validates the map against UnityAttributeEnum. It then
 * copies first name, last name and consents into attributes under the catalog's keys and derives a
 * full name. transformToUserData wraps that user with the same id and an empty credentials list.
 */
package pl.edu.sybeto.synat.services.usercatalog.unity;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;

public class UnityDataToUserDataTransformer {

	public UserData transformToUserData(String id, List<UserEmail> emails, Map<String, String> unityAttributes) {
		UserData userData = new UserData();

		User user = transformToUser(id, emails, unityAttributes);
		userData.setUserCatalogId(user.getUserCatalogId());
		userData.setUser(user);
		userData.setCredentials(Collections.emptyList());

		return userData;
	}

	public User transformToUser(String id, List<UserEmail> emails, Map<String, String> unityAttributes) {
		validateAttributes(unityAttributes);

		User user = new User();

		user.setUserCatalogId(id);
		user.setEmails(emails);
		// Every converted user gets the fixed ACTIVE flag and ROLE_USER role, whatever the input.
		user.setFlags(Collections.singleton("ACTIVE"));
		user.setRoles(Collections.singleton("ROLE_USER"));

		String firstName = unityAttributes.get(UnityAttributeEnum.FIRST_NAME.getAttrName());
		String lastName = unityAttributes.get(UnityAttributeEnum.LAST_NAME.getAttrName());
		String fullName = createFullName(firstName, lastName);
		
		String consents = unityAttributes.get(UnityAttributeEnum.CONSENTS.getAttrName());

		Map<String, String> userAttributes = new HashMap<>();
		userAttributes.put("name", firstName);
		userAttributes.put("surname", lastName);
		userAttributes.put("full-name", fullName);
		userAttributes.put("consents", consents);

		user.setAttributes(userAttributes);

		return user;
	}

	/**
	 * A null map throws NullPointerException, and a missing required key throws
	 * IllegalStateException naming that key. Presence is tested by key, so a key mapped to null
	 * passes.
	 */
	protected void validateAttributes(Map<String, String> attributes) {
		Preconditions.checkNotNull(attributes);

		for (UnityAttributeEnum attr : UnityAttributeEnum.values()) {
			String attrName = attr.getAttrName();
			boolean attrExists = attributes.containsKey(attrName);

			Preconditions.checkState(attrExists || !attr.isRequired(), "Required attribute '%s' not found", attrName);
		}
	}

	/**
	 * Joins the two names with one space; for example, Ann and Lee give "Ann Lee".
	 */
	protected String createFullName(String firstName, String lastName) {
		return firstName + " " + lastName;
	}
}
