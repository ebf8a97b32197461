/*
 * Graph entity for one identity of a person, stored through Spring Data Neo4j. The id goes into a
 * simple index for exact lookups and the name into a full-text index for word searches. The other
 * fields are plain properties read and written through the accessors. getId and setId override the
 * base node's accessors, so they act on this class's own indexed id.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.node;

import java.util.List;
import java.util.Set;

import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * One identity of a person: a user account or an author of a document, with the data it gives.
 * The identifiers are kept as "type___value".
 */
@NodeEntity
public class IdentityNode extends AbstractNode {

    /**
     * Simple index: an identity is found only by its whole id string.
     */
    @Indexed(indexName = "identityIndexName", indexType = IndexType.SIMPLE)
    private String id;

    /**
     * Full-text index: a search can match single words of the name, not only the whole value.
     */
    @Indexed(indexName = "fulltextIdentityIndexName", indexType = IndexType.FULLTEXT)
    private String name;

    private String displayName;

    private String surname;

    private String email;

    private String role;

    private String location;

    private String institution;

    /**
     * Lists keep their order and any repeated entries.
     */
    private List<String> institutionRoles;

    private List<String> disciplines;

    /**
     * A Set, so an identifier added twice is kept once.
     */
    private Set<String> identifiers;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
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

    /**
     * Returns the held list itself, so changes made through it change this node's data.
     */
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

    /**
     * Returns the held set itself, not a copy.
     */
    public Set<String> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(Set<String> identifiers) {
        this.identifiers = identifiers;
    }
}
