/*
 * Edge from an identity node to a person node, typed identityRelation, carrying the set of index
 * version numbers it belongs to.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import java.util.HashSet;
import java.util.Set;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;

/**
 * Links an identity to its person, in the index versions given (in all when none is given).
 */
@RelationshipEntity(type = IdentityRelation.TYPE)
public class IdentityRelation extends AbstractRelation<IdentityNode, PersonNode> {

    public static final String TYPE = "identityRelation";

    /**
     * No setter exists, so callers add versions to the set returned by getVersions; a version
     * added twice is kept once.
     */
    private Set<Integer> versions = new HashSet<Integer>();

    public IdentityRelation() {
    }

    public IdentityRelation(IdentityNode identityNode, PersonNode personNode) {
        super(identityNode, personNode);
    }

    public Set<Integer> getVersions() {
        return versions;
    }
}
