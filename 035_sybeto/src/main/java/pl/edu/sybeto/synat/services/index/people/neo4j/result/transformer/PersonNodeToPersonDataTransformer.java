package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;

/**
 * Transform for PersonNode to PersonData
 *
 */
public class PersonNodeToPersonDataTransformer {

	protected static final Logger logger = LoggerFactory.getLogger(PersonNodeToPersonDataTransformer.class);

	
	protected PersonNodeToPersonDataTransformer(){
		
	}
	
	/**
	 * Builds new person data according to person node.
	 * 
	 * @param node
	 * @return person data.
	 */
	public static PersonData transform(PersonNode node){
		return transform(node, null);
	}

	/**
	 * Builds new person data according to person node and its identities.
	 * 
	 * @param node
	 * @param identities
	 *            identity nodes supplying names and further attributes, may be null.
	 * @return person data.
	 */
	public static PersonData transform(PersonNode node, Collection<IdentityNode> identities) {

		// The node's main name is added first, so it stays the first entry among the names.
		PersonData person = new PersonData(node.getId());

		// Add names
		if (StringUtils.isNotBlank(node.getMainName())) {
			person.addName(node.getMainName());
		}

		person.setCollectionCount(node.getCollectionCount());
		person.setDocumentCount(node.getDocumentCount());

		// With null or empty identities, only the node's own data is returned.
		if(CollectionUtils.isNotEmpty(identities)){
			for (IdentityNode ident : identities) {
				// Display name is preferred over name. If both are blank, this identity
				// contributes no name.
				String name = (StringUtils.isNotBlank(ident.getDisplayName())) ? ident.getDisplayName() : ident.getName();
				if (StringUtils.isNotBlank(name)) {
					person.addName(name);
				}

				// Add role if none set yet or identity has USER role
				if ((StringUtils.isEmpty(person.getRole()) && StringUtils.isNotEmpty(ident.getRole())) || StringUtils.equals(ident.getRole(),
								"USER")) {
					person.setRole(ident.getRole());
				}

				// Disciplines
				if (CollectionUtils.isEmpty(person.getDisciplines())
						&& CollectionUtils.isNotEmpty(ident.getDisciplines())) {
					person.setDisciplines(ident.getDisciplines());
				}else if(CollectionUtils.isNotEmpty(ident.getDisciplines())){
					logger.warn("Search result corrupted: getDisciplines");
				}

				// Inst
				if (StringUtils.isEmpty(person.getInstitution()) && StringUtils.isNotEmpty(ident.getInstitution())) {
					person.setInstitution(ident.getInstitution());
				}else if(StringUtils.isNotEmpty(ident.getInstitution())){
					logger.warn("Search result corrupted: getInstitution");
				}

				// Inst roles
				if (CollectionUtils.isEmpty(person.getInstitutionRoles())
						&& CollectionUtils.isNotEmpty(ident.getInstitutionRoles())) {
					person.setInstitutionRoles(ident.getInstitutionRoles());
				}else if(CollectionUtils.isNotEmpty(ident.getInstitutionRoles())){
					logger.warn("Search result corrupted: getInstitutionRoles");
				}

				// Location
				if (StringUtils.isEmpty(person.getLocation()) && StringUtils.isNotEmpty(ident.getLocation())) {
					person.setLocation(ident.getLocation());
				}else if(StringUtils.isNotEmpty(ident.getLocation())){
					logger.warn("Search result corrupted: getLocation");
				}
			}
		}
		return person;
	}

}
