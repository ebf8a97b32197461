/*
 * Builds a root person element from a contribution: the person-being id fills both constructor
 * arguments, and no attributes are added.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ContributionToRootPersonElement implements Converter<Contribution, Element> {

    @Override
    public Element convert(Contribution c) {
        Element eNode = new Element(c.getPersonBeingId(), c.getPersonBeingId());
        return eNode;
    }

}
