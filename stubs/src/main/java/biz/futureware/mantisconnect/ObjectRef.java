// Stand-in for the MantisConnect client library, which no registry serves: a reference to a
// Mantis object (project, custom field) by id and name; equal when both are.
package biz.futureware.mantisconnect;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public class ObjectRef implements Serializable {

	private BigInteger id;
	private String name;

	public ObjectRef() {
	}

	public ObjectRef(BigInteger id, String name) {
		this.id = id;
		this.name = name;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ObjectRef && Objects.equals(id, ((ObjectRef) o).id) && Objects.equals(name, ((ObjectRef) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}
}
