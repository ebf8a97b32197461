/*
 * Mutable serializable bean that groups one eid with the identifiers associated with it.
 */
package eu.quavaza.service.idmanager;

import java.io.Serializable;
import java.util.Set;

/**
 * The identifiers associated with one Quavaza id.
 */
public class IdentifierSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private Identifier eid;
	/**
	 * Starts null rather than empty. The setter stores the given set without copying, and
	 * membership relies on Identifier's equals and hashCode.
	 */
	private Set<Identifier> identifiers;

	public Identifier getEid() {
		return eid;
	}

	public void setEid(Identifier eid) {
		this.eid = eid;
	}

	public Set<Identifier> getIdentifiers() {
		return identifiers;
	}

	public void setIdentifiers(Set<Identifier> identifiers) {
		this.identifiers = identifiers;
	}
}
