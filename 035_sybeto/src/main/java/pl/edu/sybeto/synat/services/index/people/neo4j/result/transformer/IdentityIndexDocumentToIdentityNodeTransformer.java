package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import pl.edu.sybeto.synat.api.services.index.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;

/**
 * Converts {@link IdentityIndexDocument} to {@link IdentityNode}}.
 *
 */
public class IdentityIndexDocumentToIdentityNodeTransformer {
	
	/**
	 * Static helper. The protected constructor blocks plain instantiation but still allows
	 * subclassing.
	 */
	protected IdentityIndexDocumentToIdentityNodeTransformer(){
		
	}

	/**
	 * Transforms given document into node of person index service.
	 * 
	 * @param document
	 * @return transformed node
	 */
	public static IdentityNode transform(IdentityNode base, IdentityIndexDocument document){
		// Mutates and returns base. Every listed field takes the document's value, replacing what
		// an existing node held.
		base.setId(document.getId());
		base.setName(document.getName());
		base.setDisplayName(document.getDisplayName());
		base.setEmail(document.getEmail());
		base.setRole(document.getRole());
		base.setLocation(document.getLocation());
		base.setInstitution(document.getInstitution());
		base.setInstitutionRoles(document.getInstitutionRoles());
		base.setDisciplines(document.getDisciplines());
		return base;
	}      
}
