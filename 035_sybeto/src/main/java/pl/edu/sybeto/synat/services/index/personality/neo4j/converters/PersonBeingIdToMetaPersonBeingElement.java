/*
 * Creates the meta element for a person being, using the person-being id as both its id and its
 * parent id. It stamps a Version meta attribute with the current time in milliseconds.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class PersonBeingIdToMetaPersonBeingElement implements Converter<String, Element> {

	@Override
	public Element convert(String personBeingId) {
		Element eNode = new Element(personBeingId, personBeingId);
        eNode.addMetaAttribute("Version", ConverterUtils.generateVersion());
		return eNode;
	}

}
