/*
 * Rebuilds a PersonBeing from a person-being Element and accepts only elements whose parent id is
 * Element.uniqueReferenceId. Plain attributes and the element's own meta attributes are copied
 * across, with the meta prefix stripped. Then the matching meta element, looked up by the same id
 * in the root meta index, contributes its meta attributes except the element-specific ones.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.CustomElementRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.CustomElementRepositoryImpl;

public class ElementToPersonBeing implements Converter<Element, PersonBeing> {
	
	/**
	 * Used only for the meta element lookup; the template is passed to it on each call.
	 */
	private CustomElementRepository cer = new CustomElementRepositoryImpl();
	
	private Neo4jOperations template;

    public ElementToPersonBeing(Neo4jOperations template) {
        this.template = template;
    }

	@Override
	public PersonBeing convert(Element e) {
		String parentBeingId = e.getParentId();
		// A null parent or any other parent id falls through to the RuntimeException below.
		if(parentBeingId != null && parentBeingId.equals(Element.uniqueReferenceId))
		{
			PersonBeing result = new PersonBeing(e.getId());

			for (String key : e.getAttributesKeys()) {
				result.addAttribute(key, e.getAttribute(key));
			}
			
			for (String key : e.getMetaAttributesKeys()) {
				result.addMetaAttribute(Element.convertFromMetaIndexKey(key), e.getMetaAttribute(key));
			}

			Element metaPersonBeingElement = cer.findSimpleElement(Element.idIndexKey, e.getId(), template, Element.rootMetaIndexName);
			for (String key : metaPersonBeingElement.getMetaAttributesKeys()) {
				// Keys containing elementSpecificIndexType are skipped. The Version meta attribute
				// written by PersonBeingIdToMetaPersonBeingElement does not contain it, so it is
				// merged in.
				if(!key.contains(Element.elementSpecificIndexType))
					result.addMetaAttribute(Element.convertFromMetaIndexKey(key), metaPersonBeingElement.getMetaAttribute(key));
			}
			
			return result;
		}
		throw new RuntimeException("Could not convert Element " + e.getId() +
				" to " + PersonBeing.class.getSimpleName());
	}
}
