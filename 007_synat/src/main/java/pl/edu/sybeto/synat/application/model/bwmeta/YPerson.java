/*
 * Holds a person as an id and a version, with names, descriptions, ids and attributes inherited.
 * The bwmeta reader builds one for each person entry under the root.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** A person record: id, names, descriptions, ids and attributes. */
public class YPerson extends ElWithIds<YPerson> implements YExportable {

	private String id;
	private String version;

	public YPerson() {
	}

	public YPerson(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public YPerson setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String getVersion() {
		return version;
	}

	public YPerson setVersion(String version) {
		this.version = version;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YPerson)) {
			return false;
		}
		YPerson p = (YPerson) o;
		// The version is not compared, and the inherited lists must match in order.
		return YRichText.eq(id, p.id) && names.equals(p.names) && descriptions.equals(p.descriptions) && ids.equals(p.ids)
				&& attributes.equals(p.attributes);
	}

	@Override
	public int hashCode() {
		// The hash uses the id and names only, a subset of what equals compares.
		return Arrays.hashCode(new Object[] { id, names });
	}
}
