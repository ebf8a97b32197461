/*
 * Builds a person data object from a person node, merging in values from the node's identities
 * when any are given. The id always comes from the node, and names accumulate from every identity.
 * Role, disciplines, institution, institution roles and location each take a single value, and
 * conflicting later values are only logged. The one-argument form passes null identities and
 * yields data carrying only the id.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;

/**
 * Transform PersonNode object to PersonData. Single person dependent data are taken from identities joined to this node.
 *
 */
public class PersonNodeToPersonDataTransformer {

    protected static final Logger logger = LoggerFactory.getLogger(PersonNodeToPersonDataTransformer.class);

    protected PersonNodeToPersonDataTransformer() {
    }


    /**
     * Transform person node to person data without any identities data.
     */
    public static PersonData transform(PersonNode node) {
        return transform(node, null);
    }
    
    /**
     * Transform person node to person data. Use joined identities data.
     */
    public static PersonData transform(PersonNode node, Collection<IdentityNode> identities) {
        PersonData person = new PersonData(node.getId());
        
        // Null and empty collections are treated alike: the loop is skipped.
        if(CollectionUtils.isNotEmpty(identities)) {
            for (IdentityNode ident : identities) {
                String name = UserProfileUtils.createFullName(ident.getName(), ident.getSurname());
                if (StringUtils.isNotBlank(name)) {
                    person.addName(name);
                }
                // The first non-empty role is taken, but a USER role replaces any earlier one.
                // Roles R then USER give USER, and USER then R also give USER.
                if ((StringUtils.isEmpty(person.getRole()) && StringUtils.isNotEmpty(ident.getRole()))
                    || StringUtils.equals(ident.getRole(), "USER")) {
                    person.setRole(ident.getRole());
                }
                // Only the first identity that has disciplines supplies them. Any later identity
                // with disciplines logs a warning, even if its list is equal, and its values are
                // dropped.
                if (CollectionUtils.isEmpty(person.getDisciplines()) && CollectionUtils.isNotEmpty(ident.getDisciplines())) {
                    person.setDisciplines(ident.getDisciplines());
                }
                else if (CollectionUtils.isNotEmpty(ident.getDisciplines())) {
                    logger.warn("Search result corrupted: getDisciplines");
                }
                // Institution, institution roles and location follow the same first-wins rule and
                // the same warning as disciplines.
                if (StringUtils.isEmpty(person.getInstitution()) && StringUtils.isNotEmpty(ident.getInstitution())) {
                    person.setInstitution(ident.getInstitution());
                }
                else if (StringUtils.isNotEmpty(ident.getInstitution())) {
                    logger.warn("Search result corrupted: getInstitution");
                }
                if (CollectionUtils.isEmpty(person.getInstitutionRoles()) && CollectionUtils.isNotEmpty(ident.getInstitutionRoles())) {
                    person.setInstitutionRoles(ident.getInstitutionRoles());
                }
                else if (CollectionUtils.isNotEmpty(ident.getInstitutionRoles())) {
                    logger.warn("Search result corrupted: getInstitutionRoles");
                }
                if (StringUtils.isEmpty(person.getLocation()) && StringUtils.isNotEmpty(ident.getLocation())) {
                    person.setLocation(ident.getLocation());
                }
                else if (StringUtils.isNotEmpty(ident.getLocation())) {
                    logger.warn("Search result corrupted: getLocation");
                }
            }
        }

        return person;
    }
}
