// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a ListMetadataFormats
// response (checked for an OAI-PMH error on parsing).
package se.kb.oai.pmh;

import org.dom4j.Document;

public class MetadataFormatsList extends Response {

	public MetadataFormatsList(Document document) throws ErrorResponseException {
		super(document);
	}
}
