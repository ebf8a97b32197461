// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a ListSets page.
package se.kb.oai.pmh;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SetsList extends Response {

	private final List<Set> sets = new ArrayList<Set>();

	public SetsList(Document document) throws ErrorResponseException {
		super(document);
		for (Element e : children(verb, "set")) {
			sets.add(new Set(e));
		}
	}

	public List<Set> asList() {
		return sets;
	}

	public int size() {
		return sets.size();
	}
}
