/*
 * Converts a person profile into an element keyed by its global id, with the person-being id as
 * second constructor argument, and copies every profile attribute onto it.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class PersonProfileToPersonElement implements Converter<PersonProfile, Element> {

    @Override
    public Element convert(PersonProfile personProfile) {
        Element eNode = new Element(personProfile.getGlobalId(), personProfile.getPersonBeingId());
        for(Map.Entry<String, String> entry : personProfile.getAttributes().entrySet()) {
            // Each value is passed twice, filling both value arguments of addAttribute.
            eNode.addAttribute(entry.getKey(), entry.getValue(), entry.getValue());
        }
        return eNode;
    }

}
