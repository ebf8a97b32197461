/*
 * Converts a contribution into an element keyed by its document id, with the person-being id as
 * second constructor argument, and copies each publication attribute onto it.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToDocumentElement implements Converter<Contribution, Element>{

    @Override
    public Element convert(Contribution c) {
        Element eNode = new Element(c.getDocumentId(), c.getPersonBeingId());
        for(Map.Entry<String, String> entry : c.getPublicationAttributes().entrySet()) {
            // The attribute value is passed twice, filling both value arguments of addAttribute.
            eNode.addAttribute(entry.getKey(), entry.getValue(), entry.getValue());
        }
        return eNode;
    }
    
    
}
