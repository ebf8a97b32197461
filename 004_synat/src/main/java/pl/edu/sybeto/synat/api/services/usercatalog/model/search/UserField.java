package pl.edu.sybeto.synat.api.services.usercatalog.model.search;

/**
 * Field of a user that users are filtered and sorted by.
 */
public enum UserField {
	ID("id"), USERCATALOGID("userCatalogId"), NAME("name"), SURNAME("surname"), EMAIL("email");

	private final String filedName;

	UserField(String filedName) {
		this.filedName = filedName;
	}

	public String getFiledName() {
		return filedName;
	}

	/**
	 * @return the field of the given name, or the default one when there is none
	 */
	public static UserField fromString(String name, UserField defaultField) {
		for (UserField field : values()) {
			// Accepts either the field name or the constant name in any case, e.g. "userCatalogId"
			// or "USERCATALOGID". A null name gives the default.
			if (field.filedName.equalsIgnoreCase(name) || field.name().equalsIgnoreCase(name)) {
				return field;
			}
		}
		return defaultField;
	}
}
