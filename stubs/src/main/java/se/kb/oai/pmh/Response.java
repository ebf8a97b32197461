// Stand-in for the KB OAI-PMH harvester library, which no registry serves: the parsed response
// document, its <error> (thrown) and its resumption token, found by local element names (dom4j).
package se.kb.oai.pmh;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

abstract class Response {

	protected final Element verb;
	private ResumptionToken resumptionToken;

	protected Response(Document document) throws ErrorResponseException {
		Element root = document.getRootElement();
		Element error = child(root, "error");
		if (error != null) {
			throw new ErrorResponseException(error.attributeValue("code"), error.getTextTrim());
		}
		Element v = null;
		if (root != null) {
			for (Element e : children(root, null)) {
				if (!"responseDate".equals(e.getName()) && !"request".equals(e.getName())) {
					v = e;
				}
			}
		}
		verb = v;
		Element token = child(verb, "resumptionToken");
		if (token != null && !token.getTextTrim().isEmpty()) {
			resumptionToken = new ResumptionToken(token.getTextTrim(), token.attributeValue("expirationDate"));
		}
	}

	public ResumptionToken getResumptionToken() {
		return resumptionToken;
	}

	static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Iterator<?> it = parent.elementIterator(); it.hasNext();) {
				Element e = (Element) it.next();
				if (name == null || name.equals(e.getName())) {
					list.add(e);
				}
			}
		}
		return list;
	}

	static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? null : e.getTextTrim();
	}
}
