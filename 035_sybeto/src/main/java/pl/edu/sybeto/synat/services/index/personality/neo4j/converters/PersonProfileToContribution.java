/*
 * Wraps a PersonProfile as a Contribution and copies every profile attribute in as a publication
 * attribute.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;

public class PersonProfileToContribution implements Converter<PersonProfile, Contribution> {
	
	@Override
	public Contribution convert(PersonProfile personProfile) {
		// Uses the profile id, ConverterUtils' UNKNOWN document id and role, and order -1.
		Contribution c = new Contribution(personProfile.getId(), ConverterUtils.UNKNOWN_DOCUMENT_ID, ConverterUtils.UNKNOWN_ROLE, ConverterUtils.UNKNOWN_ORDER);
        
		for (Map.Entry<String, String> entry : personProfile.getAttributes().entrySet()) {
        	c.addPublicationAttribute(entry.getKey(), entry.getValue());
		}

		return c;
	}

}
