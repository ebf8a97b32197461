// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a record header.
package se.kb.oai.pmh;

import org.dom4j.Element;

public class Header {

	private final String identifier;

	public Header(Element header) {
		identifier = Response.text(header, "identifier");
	}

	public String getIdentifier() {
		return identifier;
	}
}
