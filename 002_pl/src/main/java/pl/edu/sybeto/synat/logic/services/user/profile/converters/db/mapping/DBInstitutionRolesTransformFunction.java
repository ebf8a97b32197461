/*
 * Converts the institutionRoles property, a CoverableSet of role groups, into one custom property
 * per role. Each property is keyed by the role string and carries the set's level and the group's
 * position as its custom value.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.user.CoverableSet;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public class DBInstitutionRolesTransformFunction extends BaseTransformFunction implements DBPropertyNameTransformFunction<CoverableSet<UserProfile.Roles>> {

	private static final String PROPERTY_NAME = "institutionRoles";

	@Override
	public Set<DBUserProfileCustomProperty> apply(
			CoverableSet<UserProfile.Roles> input) {
		String level = input.getLevel();
		Set<DBUserProfileCustomProperty> properties = Sets.newHashSet();
		int i = 0;
		// Example: groups [A with roles r1, r2; B with null roles; C with r3] give r1 and r2 the
		// custom value "0" and r3 the value "1", because a skipped group leaves i unchanged.
		for (UserProfile.Roles roles : input.getValues()) {
			if(roles.getRoles() == null){
			    // entries without roles are skipped and do not advance the index
			    continue;
			}
			for (String role : roles.getRoles()) {
				DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
				
				property.setSupplementaryKey(role);
				setLevel(property, level);
				setCustomValue(property, String.valueOf(i));
				
				properties.add(property);
			}
			i++;
		}
		return properties;
	}

	@Override
	public String getSupportedProperty() {
		return PROPERTY_NAME;
	}

}
