package pl.edu.sybeto.synat.services.usercatalog.unity;

import java.util.List;

/**
 * An attribute with its values in a group, as the Unity REST admin API takes it (written as JSON).
 */
public class AttributeParamRepresentation {

	private final List<String> values;

	private final String name;

	private final String groupPath;

	/**
	 * The list is kept as given, not copied, so later changes to it show in what is written.
	 */
	public AttributeParamRepresentation(List<String> values, String name, String groupPath) {
		this.values = values;
		this.name = name;
		this.groupPath = groupPath;
	}

	public List<String> getValues() {
		return values;
	}

	public String getName() {
		return name;
	}

	public String getGroupPath() {
		return groupPath;
	}
}
