// Stand-in for the KB OAI-PMH harvester library, which no registry serves: one set of ListSets.
package se.kb.oai.pmh;

import org.dom4j.Element;

public class Set {

	private final String spec;

	public Set(Element set) {
		spec = Response.text(set, "setSpec");
	}

	public String getSpec() {
		return spec;
	}
}
