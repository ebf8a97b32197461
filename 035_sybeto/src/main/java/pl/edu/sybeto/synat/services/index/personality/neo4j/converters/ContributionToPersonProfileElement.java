/*
 * Builds a person-profile Element for a Contribution's person under a fixed parent id. It copies
 * only the publication attributes whose keys appear in the allowed list given at construction;
 * with no allowed keys the element carries just its id and parent.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToPersonProfileElement implements Converter<Contribution, Element> {
	
	private String parentId;
	
	/**
	 * Varargs array kept as passed; null or empty means no attributes are copied.
	 */
	private String[] allowedKyes;
	
	public ContributionToPersonProfileElement(String parentId, String... allowedKeys) {
		this.parentId = parentId;
		this.allowedKyes = allowedKeys;
	}

	@Override
	public Element convert(Contribution c) {
		Element eNode = new Element(c.getPersonId(), parentId);
        
        ConverterUtils.addAllowedAttributesToElement(eNode, c.getPublicationAttributes(), allowedKyes);

		return eNode;
	}

}
