/*
 * Fixes the map keys under which BaseTransformFunction stores each attribute of a custom property;
 * getName returns the stored key.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters;

public enum UserProfileMappingConstants {
	CUSTOM_VALUE		("customValue"),
	LEVEL				("level"),
	VALUE				("value"),
	ROLE				("role"),
	LANGUAGE			("language"),
	CONFIRMED			("confirmed"),
	CONTACT				("contact"),
	NAME				("name");
	
	private final String name;
	
	private UserProfileMappingConstants(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	
}
