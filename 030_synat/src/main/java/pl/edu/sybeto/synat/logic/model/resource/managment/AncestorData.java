/*
 * Serializable, chainable description of a candidate ancestor: its id, id type, name and extra
 * info. It can also link to its own ancestor.
 */
package pl.edu.sybeto.synat.logic.model.resource.managment;

/** A suggested ancestor (journal, book or series) of a resource being edited. */
public class AncestorData implements java.io.Serializable {
	private String id;
	private String idType;
	private String name;
	private String additionalInfo;
	/**
	 * Points to the next element up, so linked instances form a path toward the top; null ends the
	 * path.
	 */
	private AncestorData ancestor;

	public String getId() {
		return id;
	}

	/**
	 * Every setter here returns this, so a value can be built in one expression, such as new
	 * AncestorData().setId(a).setName(b).
	 */
	public AncestorData setId(String id) {
		this.id = id;
		return this;
	}

	public String getIdType() {
		return idType;
	}

	public AncestorData setIdType(String idType) {
		this.idType = idType;
		return this;
	}

	public String getName() {
		return name;
	}

	public AncestorData setName(String name) {
		this.name = name;
		return this;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public AncestorData setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
		return this;
	}

	public AncestorData getAncestor() {
		return ancestor;
	}

	public AncestorData setAncestor(AncestorData ancestor) {
		this.ancestor = ancestor;
		return this;
	}
}
