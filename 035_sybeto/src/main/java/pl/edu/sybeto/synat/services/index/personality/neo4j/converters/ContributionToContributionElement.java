/*
 * Maps a Contribution onto a contribution Element. The Element keeps the contribution's id and
 * document id, sits under the parent id fixed at construction, and receives a copy of every
 * publication attribute.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToContributionElement implements Converter<Contribution, Element> {
	
	private String realParent;
	
	public ContributionToContributionElement(String realParent) {
		this.realParent = realParent;
	}

	@Override
	public Element convert(Contribution c) {
		Element eNode = new Element(c.getId(), realParent, c.getDocumentId());
        
        // Each attribute value is used as both the plain and the sorted value (see
        // ConverterUtils).
        ConverterUtils.addAllAttributesToElement(eNode, c.getPublicationAttributes());

		return eNode;
	}

}
