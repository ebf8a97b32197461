/*
 * Holds an institution as an id and a version, with names, descriptions, ids and attributes
 * inherited, and can be exported like elements and persons.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;


import java.util.Arrays;

/** An institution record: id, names, descriptions, ids and attributes. */
public class YInstitution extends ElWithIds<YInstitution> implements YExportable {

	private String id;
	private String version;

	public YInstitution() {
	}

	public YInstitution(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public YInstitution setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String getVersion() {
		return version;
	}

	public YInstitution setVersion(String version) {
		this.version = version;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YInstitution)) {
			return false;
		}
		YInstitution p = (YInstitution) o;
		// Compares the id null-safely, then the four inherited lists in order; the version is left
		// out.
		return java.util.Objects.equals(id, p.id) && names.equals(p.names) && descriptions.equals(p.descriptions) && ids.equals(p.ids)
				&& attributes.equals(p.attributes);
	}

	@Override
	public int hashCode() {
		// Hashes the id and names, both of which equals also compares.
		return Arrays.hashCode(new Object[] { id, names });
	}
}
