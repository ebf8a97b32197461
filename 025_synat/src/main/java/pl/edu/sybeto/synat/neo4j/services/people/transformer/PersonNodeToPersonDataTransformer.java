/*
 * Static helper that builds PersonData from a person node and, optionally, its identities. Names
 * are collected in identity order, skipping blanks and duplicates. Role, institution, location,
 * institution roles and disciplines come from the first identity that supplies each one, but a
 * non-empty role on the node itself takes precedence.
 */
package pl.edu.sybeto.synat.neo4j.services.people.transformer;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;

/**
 * Builds the data of a person from its node and its identities: the names of all identities, and
 * the first role, institution, location, institution roles and disciplines given.
 */
public final class PersonNodeToPersonDataTransformer {

    private PersonNodeToPersonDataTransformer() {
    }

    public static PersonData transform(PersonNode node) {
        // Without identities, the result carries only the id and the node's role.
        return transform(node, null);
    }

    public static PersonData transform(PersonNode node, Collection<IdentityNode> identities) {
        PersonData person = new PersonData(node.getId());
        person.setRole(node.getRole());
        if (identities != null) {
            for (IdentityNode identity : identities) {
                // A non-blank display name is preferred over the name. For example, a display name
                // of "" with a name of "N" gives "N".
                String name = StringUtils.isNotBlank(identity.getDisplayName()) ? identity.getDisplayName() : identity.getName();
                if (StringUtils.isNotBlank(name) && !person.getNames().contains(name)) {
                    person.addName(name);
                }
                // Each field that is still empty takes the next identity's value. That value may
                // be empty as well, so a later identity can still fill the field.
                if (StringUtils.isEmpty(person.getRole())) {
                    person.setRole(identity.getRole());
                }
                if (StringUtils.isEmpty(person.getInstitution())) {
                    person.setInstitution(identity.getInstitution());
                }
                if (StringUtils.isEmpty(person.getLocation())) {
                    person.setLocation(identity.getLocation());
                }
                if (person.getInstitutionRoles() == null || person.getInstitutionRoles().isEmpty()) {
                    person.setInstitutionRoles(identity.getInstitutionRoles());
                }
                if (person.getDisciplines() == null || person.getDisciplines().isEmpty()) {
                    person.setDisciplines(identity.getDisciplines());
                }
            }
        }
        return person;
    }
}
