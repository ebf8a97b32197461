/*
 * Collects the data shown for one person, which the people index service fills field by field from
 * a search hit. The id is fixed at construction. The names list is created with the object and
 * grows only through addName, which appends in call order with no check for repeats, so
 * FulltextPeopleIndexService checks getNames before each add. The other fields are plain setters,
 * and the two counts are ints that stay 0 unless set.
 */
package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the people index knows about a person, gathered from its identities: names (the main one
 * first), role, institution, location, disciplines and contribution counts.
 */
public class PersonData implements Serializable {
    private static final long serialVersionUID = 8157340787620311522L;
    private final String id;
    /**
     * Final and never replaced; getNames returns this list itself, so a caller can read it and
     * even change it.
     */
    private final List<String> names = new ArrayList<String>();
    private String role;
    private String institution;
    private List<String> institutionRoles;
    private String location;
    /**
     * Null until set; the list given is stored as it is, and may be immutable when it comes from
     * the index service.
     */
    private List<String> disciplines;
    /**
     * 0 both when the person has no documents and when the index held no count.
     */
    private int documentCount;
    private int collectionCount;

    public PersonData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<String> getNames() {
        return names;
    }

    public void addName(String name) {
        names.add(name);
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getDisciplines() {
        return disciplines;
    }

    public void setDisciplines(List<String> disciplines) {
        this.disciplines = disciplines;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    @Override
    public String toString() {
        // Prints only the id and the names, e.g. PersonData[p1, [A, B]].
        return "PersonData[" + id + ", " + names + "]";
    }
}
