/*
 * Stores one identity's descriptive data as node properties, along with its outgoing identity
 * relations to persons. The id and the name are indexed so that queries can locate the node.
 * PeopleDocumentTransformer copies the remaining plain properties to and from index documents. The
 * relations are read through a stream filter: getRelatedNodes maps the matching relations to their
 * end persons, and getUserNode picks the first end that is a user.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.neo4j.graphdb.Direction;
import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;
import org.springframework.data.neo4j.annotation.RelatedToVia;

import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;

/**
 * One identity of a person (an author of a document or a user account) and the data it gives. The
 * identity points to the persons it is, per index version; the relation to a user has no version.
 */
@TypeAlias("identityType")
@NodeEntity
public class IdentityNode extends AbstractNode {

    /**
     * This id is the key in identityIndexName, which both findIdentityNodeById and the
     * transformer's contribution query look up.
     */
    @Indexed(indexName = "identityIndexName", indexType = IndexType.SIMPLE)
    private String id;

    /**
     * The name is also indexed, under fulltextIdentityIndexName, with a simple index type.
     */
    @Indexed(indexName = "fulltextIdentityIndexName", indexType = IndexType.SIMPLE)
    private String name;

    private String displayName;

    private String surname;

    private String email;

    private String role;

    private String location;

    private String institution;

    private List<String> institutionRoles;

    private List<String> disciplines;

    /**
     * Each entry has the form "type___value". The transformer builds the entries from an
     * identifier map and splits them back at the first separator.
     */
    private Set<String> identifiers;

    /**
     * These are outgoing edges to persons. As ElementRepository describes, the versions on each
     * relation say in which index versions the identity belongs to that person, and an edge with
     * no versions ties the identity to a user.
     */
    @RelatedToVia(type = IdentityRelation.TYPE, direction = Direction.OUTGOING)
    private Set<IdentityRelation> identityRelations = new HashSet<IdentityRelation>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Set<IdentityRelation> getIdentityRelations() {
        return identityRelations;
    }

    /** The persons of the relations that meet the condition. */
    public Stream<PersonNode> getRelatedNodes(Predicate<IdentityRelation> condition) {
        // The stream is lazy, so the condition is tested only as the caller consumes the stream.
        // Each matching relation is mapped to its end person.
        return identityRelations.stream().filter(condition).map(IdentityRelation::getEndNode);
    }

    /** The user the identity belongs to, if any. */
    public Optional<UserNode> getUserNode() {
        // The test checks the runtime type of the end node, so a plain PersonNode never matches.
        // If there are several user edges, the first one in the HashSet's iteration order is
        // returned.
        return getRelatedNodes(r -> r.getEndNode() instanceof UserNode).map(n -> (UserNode) n).findFirst();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public List<String> getInstitutionRoles() {
        return institutionRoles;
    }

    public void setInstitutionRoles(List<String> institutionRoles) {
        this.institutionRoles = institutionRoles;
    }

    public List<String> getDisciplines() {
        return disciplines;
    }

    public void setDisciplines(List<String> disciplines) {
        this.disciplines = disciplines;
    }

    public Set<String> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(Set<String> identifiers) {
        this.identifiers = identifiers;
    }
}
