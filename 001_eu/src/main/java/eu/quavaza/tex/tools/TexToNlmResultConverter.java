/*
 * Post-processes converted formula elements: selectMml removes every child that is neither in the
 * MathML namespace nor named math, and toString serializes the remaining children into one string
 * with no XML declaration.
 */
package eu.quavaza.tex.tools;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Works on the results of the TeX to NLM conversion.
 */
public class TexToNlmResultConverter {

	private static final String MATHML_NS = "http://www.w3.org/1998/Math/MathML";

	/**
	 * Keeps only the MathML children of the element.
	 */
	public void selectMml(Element element) {
		Node child = element.getFirstChild();
		while (child != null) {
			// The next sibling is saved first because a removed child is detached and can no
			// longer lead to the rest.
			Node next = child.getNextSibling();
			// A child is kept if either test passes; text nodes have no local name and are
			// removed.
			if (!MATHML_NS.equals(child.getNamespaceURI()) && !"math".equals(child.getLocalName())) {
				element.removeChild(child);
			}
			child = next;
		}
	}

	/**
	 * Serializes the content of the element.
	 */
	public String toString(Element element) throws TransformerException {
		StringWriter out = new StringWriter();
		javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Each child is written separately to the same writer, so the element's own tag is not
			// in the output.
			transformer.transform(new DOMSource(child), new StreamResult(out));
		}
		return out.toString();
	}
}
