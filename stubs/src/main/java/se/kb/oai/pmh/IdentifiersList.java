// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a ListIdentifiers page.
package se.kb.oai.pmh;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class IdentifiersList extends Response {

	private final List<Header> headers = new ArrayList<Header>();

	public IdentifiersList(Document document) throws ErrorResponseException {
		super(document);
		for (Element e : children(verb, "header")) {
			headers.add(new Header(e));
		}
	}

	public List<Header> asList() {
		return headers;
	}

	public int size() {
		return headers.size();
	}
}
