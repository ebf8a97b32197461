/*
 * Holds a person's indexed id, role, status and creation time. It also holds the incoming identity
 * relations from the identities that are this person. IdentityNode sees the same edge type as
 * outgoing, so both ends describe one edge.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import java.util.HashSet;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;
import org.springframework.data.neo4j.annotation.RelatedToVia;

import pl.edu.sybeto.synat.api.neo4j.people.model.Status;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;

/**
 * A person: the identities that are the same person point to it.
 */
@TypeAlias("personType")
@NodeEntity
public class PersonNode extends AbstractNode {

    /**
     * This id is the key in personIndexName, which findPersonNodeById, findUserNodeById and the
     * id-ordered paged listing all query.
     */
    @Indexed(indexName = "personIndexName", indexType = IndexType.SIMPLE)
    private String id;

    private String role;

    private Status status;

    /**
     * The transformer treats a value of zero or less as unset and fills it with milliseconds since
     * the epoch. After that, the first stored value is kept.
     */
    private long creationTimestamp;

    /**
     * Being INCOMING, this set holds every identity edge to this person across all versions.
     * Readers filter it by version themselves.
     */
    @RelatedToVia(type = IdentityRelation.TYPE, direction = Direction.INCOMING)
    private Set<IdentityRelation> identities = new HashSet<IdentityRelation>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Set<IdentityRelation> getIdentities() {
        return identities;
    }
}
