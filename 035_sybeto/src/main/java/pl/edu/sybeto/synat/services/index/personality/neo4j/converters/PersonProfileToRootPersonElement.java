/*
 * Builds a root person element from a profile: the person-being id fills both constructor
 * arguments, and the profile's attributes are not copied.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class PersonProfileToRootPersonElement implements Converter<PersonProfile, Element> {

    @Override
    public Element convert(PersonProfile personProfile) {
        Element eNode = new Element(personProfile.getPersonBeingId(), personProfile.getPersonBeingId());
        return eNode;
    }

}
