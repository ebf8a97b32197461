package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;

/**
 * Converts {@link PersonIndexDocument} to {@link PersonNode}}.
 *
 */
public class PersonIndexDocumentToPersonNodeTransformer {
	
	/**
	 * Static helper. The protected constructor blocks plain instantiation but allows subclassing.
	 */
	protected PersonIndexDocumentToPersonNodeTransformer(){
		
	}

	/**
	 * Transforms given document into node of person index service.
	 * 
	 * @param document
	 * @return transformed node
	 */
	public static PersonNode transform(PersonNode base, PersonIndexDocument document){
		// Overwrites counts and main name on base. An existing node keeps stored counts only if
		// they are recomputed afterwards.
		base.setId(document.getId());
		base.setCollectionCount(document.getCollectionCount());
		base.setDocumentCount(document.getDocumentCount());
		base.setMainName(document.getMainName());
		return base;
	}      
}
