// Stand-in for the maker's repository services library, which can't be had here: the id of a repository object (id, version, branch).
package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;
import java.util.Objects;

public class YaddaObjectID implements Serializable {

	private String id;
	private String version;
	private String branch;

	public YaddaObjectID() {
	}

	public YaddaObjectID(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YaddaObjectID && Objects.equals(id, ((YaddaObjectID) o).id)
				&& Objects.equals(version, ((YaddaObjectID) o).version) && Objects.equals(branch, ((YaddaObjectID) o).branch);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, version, branch);
	}

	@Override
	public String toString() {
		return id;
	}
}
