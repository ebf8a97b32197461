/*
 * Builds a PersonProfile with the element's id and copies each plain attribute across; sorted and
 * meta attributes and the parent and document ids are not carried over.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public class ElementToPersonProfile implements Converter<Element, PersonProfile> {
	
	@Override
	public PersonProfile convert(Element e) {
		PersonProfile result = new PersonProfile(e.getId());

		for (String key : e.getAttributesKeys()) {
			result.addAttribute(key, e.getAttribute(key));
		}

		return result;
	}
}
