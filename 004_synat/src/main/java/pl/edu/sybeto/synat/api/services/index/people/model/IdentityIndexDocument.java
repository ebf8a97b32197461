/*
 * Holds one identity as a mutable bean in which only the id is fixed at construction. Every other
 * field starts null and is filled through setters: the owning person, the source document, the
 * name parts, email, role, location, institution, institution roles, disciplines, identifiers and
 * version. Getters and setters pass the lists and the map by reference, with no copies, so a
 * change the caller makes after setting shows through the document.
 */
package pl.edu.sybeto.synat.api.services.index.people.model;

import java.util.List;
import java.util.Map;

/**
 * One identity of a person (e.g. a portal user or an author of a document), with the data known
 * about it, the person it belongs to and the document it comes from.
 */
public class IdentityIndexDocument implements PeopleIndexDocument {
    private static final long serialVersionUID = 4929105591939826417L;
    private final String id;
    /**
     * Id of the person this identity is attached to; null until set, with no check that the person
     * exists.
     */
    private String personId;
    /**
     * Id of the document the identity comes from; null for an identity not taken from a document.
     */
    private String documentId;
    private String name;
    private String displayName;
    private String surname;
    private String email;
    private String role;
    private String location;
    private String institution;
    /**
     * Unlike the single role field, institution roles are a list; null until set, not empty.
     */
    private List<String> institutionRoles;
    /**
     * Null until set, not empty; callers check for null before iterating.
     */
    private List<String> disciplines;
    private Map<String, String> identifiers;
    private Integer version;

    /**
     * Only the id is required, so an identity made this way has null for every other field, the
     * lists and the map included.
     */
    public IdentityIndexDocument(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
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
     * Returns the stored list itself, so adding to it changes this document.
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
     * @return identifiers of the identity by scheme (e.g. ORCID)
     */
    public Map<String, String> getIdentifiers() {
        // Returns the stored map itself, or null when no identifiers were set.
        return identifiers;
    }

    public void setIdentifiers(Map<String, String> identifiers) {
        this.identifiers = identifiers;
    }

    @Override
    public Integer getVersion() {
        return version;
    }

    /**
     * An Integer, so null is a valid version, meaning none was set.
     */
    public void setVersion(Integer version) {
        this.version = version;
    }
}
