package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import java.util.HashSet;
import java.util.Set;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;

@TypeAlias(IdentityRelation.TYPE)
@RelationshipEntity(type=IdentityRelation.TYPE)
public class IdentityRelation extends AbstractRelation<IdentityNode, PersonNode> {
    public static final String TYPE="identityRelation";
	
	/**
	 * Null means the relation has no versions property. Version filters with user null match such
	 * a relation for every version.
	 */
	private Set<Integer> versions;
	
	/**
	 * Set version of relation. If versions set is empty
	 * than it's removed from entity (stored as null).
	 * @param versions - set of versions
	 */
	public void setVersions(Set<Integer> versions) {
		// An empty set is stored as null so no empty property is written. A null argument also
		// leaves null.
		if(versions!=null && versions.isEmpty()) {
			this.versions = null;
		}else{
			this.versions = versions;
		}
	}
	
	/**
	 * Used to get set of version to update. In case of not being
	 * set. Creates a new one and returns it. It should be used
	 * in case of setting an update. After this versions have to be
	 * updated to db.
	 * 
	 * @return set of versions
	 */
	public Set<Integer> getVersionsToUpdate() {
		// Creates the set once and keeps it, so callers can add to it in place and then save the
		// relation.
		if (versions == null)
			versions = new HashSet<Integer>();

		return versions;
	}
	
	/**
	 * Returns copy of set of versions. Safe to use when used readonly 
	 * and no update will be done on that set.
	 * 
	 * @return copy of set of versions.
	 */
	public Set<Integer> getVersionsReadOnly() {
		return (versions == null) ? new HashSet<Integer>() : new HashSet<Integer>(versions);
	}
	
	
	public IdentityRelation() {
	}

    public IdentityRelation(IdentityNode startNode, PersonNode endNode) {
        super(startNode, endNode);
    }
}
