// Stand-in for the KB OAI-PMH harvester library, which no registry serves: an Identify response
// (checked for an OAI-PMH error on parsing).
package se.kb.oai.pmh;

import org.dom4j.Document;

public class Identification extends Response {

	public Identification(Document document) throws ErrorResponseException {
		super(document);
	}
}
