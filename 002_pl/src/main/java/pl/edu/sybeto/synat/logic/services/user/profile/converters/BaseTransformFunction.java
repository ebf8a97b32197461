/*
 * Reads and writes the named entries of a DBUserProfileCustomProperty for the converter
 * subclasses, so that each attribute (level, language, value and so on) is stored as one string
 * entry keyed by a UserProfileMappingConstants name. Setters go through setPropertyValue, which
 * creates a missing entry and links it back to the property. Getters pass the looked-up entry to
 * the null-safe getValue(DBUserProfileCustomPropertyValue), so an absent entry reads as null, or
 * as false for the boolean flags.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters;

import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomPropertyValue;

/**
 * Common methods for transformations.
 */
public abstract class BaseTransformFunction {

	protected String getLevel(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.LEVEL.getName()));
	}
	
	protected void setLevel(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.LEVEL, value);
	}

	private void setPropertyValue(DBUserProfileCustomProperty property, UserProfileMappingConstants name,
			String value) {
		// The lookup uses the constant's string name, e.g. LEVEL uses the key "level", which is
		// the same key the matching getter reads.
		DBUserProfileCustomPropertyValue propertyValue = property.getValues().get(name.getName());
		
		// The first write of an attribute adds a new entry under the map key, with its name set to
		// that same key; a later write reuses the entry and only replaces its value.
		if (propertyValue == null) {
			propertyValue = new DBUserProfileCustomPropertyValue();
			propertyValue.setName(name.getName());
			
			property.getValues().put(name.getName(), propertyValue);			
		}
		
		propertyValue.setValue(value);
		// The back-reference is set on every write, so an entry that already existed is also
		// linked to this property.
		propertyValue.setProperty(property);
	}
	
	protected String getName(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.NAME.getName()));
	}
	
	protected void setName(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.NAME, value);
	}
	
	/**
	 * Flags are kept as the strings "true" or "false" via Boolean.toString.
	 */
	protected void setConfirmed(DBUserProfileCustomProperty property, boolean value) {
		setPropertyValue(property, UserProfileMappingConstants.CONFIRMED, Boolean.toString(value));
	}
	
	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing entry or
	 * any other text reads as false.
	 */
	protected boolean getIsConfirmed(DBUserProfileCustomProperty property) {
		return Boolean.parseBoolean(getValue(property.getValues().get(UserProfileMappingConstants.CONFIRMED.getName())));
	}
	
	protected void setContact(DBUserProfileCustomProperty property, boolean value) {
		setPropertyValue(property, UserProfileMappingConstants.CONTACT, Boolean.toString(value));
	}
	
	protected boolean getIsContact(DBUserProfileCustomProperty property) {
		return Boolean.parseBoolean(getValue(property.getValues().get(UserProfileMappingConstants.CONTACT.getName())));
	}

	protected String getCustomValue(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.CUSTOM_VALUE.getName()));
	}
	
	protected void setCustomValue(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.CUSTOM_VALUE, value);
	}
	
	/**
	 * Reads the "value" entry of the property; the overload below instead unwraps a single entry.
	 */
	protected String getValue(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.VALUE.getName()));
	}
	
	protected void setValue(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.VALUE, value);
	}
	
	protected String getRole(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.ROLE.getName()));
	}
	
	protected void setRole(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.ROLE, value);
	}
	
	protected String getLanguage(DBUserProfileCustomProperty property) {
		return getValue(property.getValues().get(UserProfileMappingConstants.LANGUAGE.getName()));
	}
	
	protected void setLanguage(DBUserProfileCustomProperty property, String value) {
		setPropertyValue(property, UserProfileMappingConstants.LANGUAGE, value);
	}

	protected String getValue(DBUserProfileCustomPropertyValue value) {
		return value == null ? null : value.getValue();
	}
	
	
}
