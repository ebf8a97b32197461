/*
 * Turns a Contribution into the person-being Element for its person. The element's id is the
 * person id and its parent is Element.uniqueReferenceId, the marker ElementToPersonBeing requires
 * before converting back.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToPersonBeingElement implements Converter<Contribution, Element> {

	@Override
	public Element convert(Contribution c) {
		Element eNode = new Element(c.getPersonId(), Element.uniqueReferenceId);
        
		// Stored through addMetaAttribute, so the key gets Element's meta prefix.
		eNode.addMetaAttribute("originPersonBeingId", c.getPersonId());

		return eNode;
	}

}
