/*
 * Converts a contribution into an element keyed by the person uid, with the person-being id as
 * second constructor argument; no attributes are copied.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToPersonElement implements Converter<Contribution, Element>{

    @Override
    public Element convert(Contribution c) {
        Element eNode = new Element(c.getPersonUid(), c.getPersonBeingId());
        return eNode;
    }
    
    
}
