/*
 * Splits an XML document into two XML documents: one holding each "math" element with its content,
 * the other holding everything else. The String entry point wraps non-XML input, parses it with a
 * StAX reader and copies each event to the math writer or the text writer, depending on whether it
 * falls inside a math element. Afterwards it strips the wrapper from the text part. The converted
 * flag that convertToXML sets, and the String splitter then reads, is instance state, so one
 * instance must not serve concurrent callers. Results are returned under the keys "text" and
 * "math".
 */
package eu.quavaza.service.similarity.gensim;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for splitting XML input on "math" elements into a math part and a text part.
 * Input that is not an XML document is first wrapped in a "root" element.
 * 
 * Whenever the split method is called, it will consume the input.
 */
public class XmlMathSplitter {

	private static final Logger log = LoggerFactory.getLogger(XmlMathSplitter.class);
	public static final String MATH_PART = "math";
	public static final String TEXT_PART = "text";
	public static final String ROOT = "root";
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Placed around wrapped input, so a wrapped text part keeps these separators inside the root
	 * element.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Overwritten by every convertToXML call and read right afterwards to decide whether the root
	 * tags must be stripped.
	 */
	private boolean converted = false;

	/**
	 * Input counts as XML only if it starts with "<?xml" after trimming, so XML without a
	 * declaration is wrapped too. A null input is returned unchanged with converted set to false.
	 */
	public String convertToXML(String input) {

		if (input == null || input.trim().startsWith("<?xml")) {
			converted = false;
			return input;
		}
		converted = true;
		StringBuilder output = new StringBuilder(XML_HEADER);
		output.append(LINE_SEPARATOR).append("<" + ROOT + ">").append(LINE_SEPARATOR).append(input).append(LINE_SEPARATOR).append("</" + ROOT + ">");
		return output.toString();
	}

	private String removeRootElement(String input) {

		// The offset 2 + ROOT.length() is the length of "<root>" (1 + 4 + 1 = 6). For
		// "<root>abc</root>", start is 0 + 6 = 6 and end is 9, giving "abc". Everything before the
		// tag, including the writer's XML declaration, is dropped.
		int startIndex = input.indexOf("<" + ROOT + ">") + 2 + ROOT.length();
		int endIndex = input.lastIndexOf("</" + ROOT + ">");
		return input.substring(startIndex, endIndex);
	}

	public Map<String, String> splitToMathAndRest(String input) {

		ByteArrayInputStream inputStream = null;
		try {
			// A null input stays null here, so getBytes throws a NullPointerException that this
			// method does not catch.
			String inputAsXml = convertToXML(input);
			inputStream = new ByteArrayInputStream(inputAsXml.getBytes("UTF-8"));
			Map<String, String> categorizedStream = splitToMathAndRest(inputStream);
			// Only the text part is stripped; the math part keeps its declaration and root
			// element, because the root start and end tags are written to both outputs.
			if (categorizedStream != null && converted) {
				String textPart = categorizedStream.get("text");
				if (textPart != null) {
					textPart = removeRootElement(textPart);
					categorizedStream.put("text", textPart);
				}
			}
			return categorizedStream;
		} catch (UnsupportedEncodingException ex) {
			// In this case the method falls through to the final return of null.
			log.error("UTF-8 seems not to be supported on this platform: ", ex);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					log.warn("Unable to close stream: ", ex.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * Splits the XML input stream into a math part and a text part, stored under MATH_PART and TEXT_PART.
	 */
	public Map<String, String> splitToMathAndRest(InputStream input) {

		StringBuilder constructedInput = new StringBuilder();
		Map<String, String> categorizedText = new HashMap<String, String>();
		ByteArrayOutputStream mathOutput = new ByteArrayOutputStream();
		ByteArrayOutputStream textOutput = new ByteArrayOutputStream();

		try {
			XMLInputFactory inputFactory = setupXMLInputFactory();
			XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

			XMLStreamReader reader = inputFactory.createXMLStreamReader(input);
			XMLStreamWriter mathWriter = outputFactory.createXMLStreamWriter(mathOutput, "UTF-8");
			XMLStreamWriter textWriter = outputFactory.createXMLStreamWriter(textOutput, "UTF-8");

			//	write header
			mathWriter.writeStartDocument(reader.getEncoding(), reader.getVersion());
			textWriter.writeStartDocument(reader.getEncoding(), reader.getVersion());

			// math is true from a math start tag through its end tag. root becomes true once a
			// root start tag is seen and is never reset; until then, start tags outside math are
			// skipped.
			boolean math = false;
			boolean root = false;

			// Worked case: "<root>a<math>x</math>b</root>" yields a math document with root
			// containing <math>x</math>, and a text document with root containing "ab".
			while (reader.hasNext()) {
				int event = reader.next();

				switch (event) {
				case XMLStreamConstants.START_ELEMENT:
					String name = reader.getLocalName();
					if (name.equals(MATH_PART)) {
						//we are in math
						math = true;
					}
					if (name.equals(ROOT)) {
						root = true;
					}
					if (!(math || root)) {
						// Inside the switch, continue moves on to the next reader event and skips
						// the rest of this case.
						continue;
					}

					if (math || name.equals(ROOT)) {
						writeStartElement(reader, mathWriter);
					}
					// Only the root start tag goes to both outputs; math start tags stay in the
					// math output and other start tags go to the text output.
					if (math && !name.equals(ROOT)) {
						continue;
					}
					writeStartElement(reader, textWriter);
					break;
				case XMLStreamConstants.END_ELEMENT:
					String nameEnd = reader.getLocalName();
					// The root end tag is the only end tag written to both outputs, matching its
					// start tag.
					if (nameEnd.equals(ROOT)) {
						mathWriter.writeEndElement();
						textWriter.writeEndElement();
						continue;
					}
					// math is cleared on the math end tag itself, and that end tag is still
					// written to the math output.
					if (math) {
						if (nameEnd.equals(MATH_PART)) {
							math = false;
						}
						mathWriter.writeEndElement();
					} else {
						textWriter.writeEndElement();
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					if (math) {
						mathWriter.writeCharacters(reader.getText());
					} else {
						textWriter.writeCharacters(reader.getText());
					}
					break;
				case XMLStreamConstants.COMMENT:
					if (math) {
						mathWriter.writeComment(reader.getText());
					} else {
						textWriter.writeComment(reader.getText());
					}
					break;
				// Ending both documents closes any elements still open in each writer.
				case XMLStreamConstants.END_DOCUMENT:
					mathWriter.writeEndDocument();
					textWriter.writeEndDocument();
					break;
				case XMLStreamConstants.DTD:
					if (math) {
						mathWriter.writeDTD(reader.getText());
					} else {
						textWriter.writeDTD(reader.getText());
					}
					break;
				case XMLStreamConstants.CDATA:
					if (math) {
						mathWriter.writeCData(reader.getText());
					} else {
						textWriter.writeCData(reader.getText());
					}
					break;
				default:
					//ignoring
				}
			}

			// Flushing and closing push buffered writer output into the byte arrays before they
			// are read.
			textWriter.flush();
			mathWriter.flush();

			textWriter.close();
			mathWriter.close();

			try {

				// If the UTF-8 conversion fails, the map is returned without one or both parts.
				categorizedText.put(TEXT_PART, textOutput.toString("UTF-8"));
				categorizedText.put(MATH_PART, mathOutput.toString("UTF-8"));

			} catch (UnsupportedEncodingException ex) {
				log.warn("Unsupported encoding detected: ", ex);
			}

			return categorizedText;

		} catch (XMLStreamException ex) {
			log.error("Exception caught when parsing math from XML file", ex);
			// Parse errors become an unchecked RuntimeException, which the String entry point does
			// not catch.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Coalescing delivers adjacent text as one CHARACTERS event. Entity references are replaced,
	 * external entities are not loaded, and a DTD is read without validation.
	 */
	private static XMLInputFactory setupXMLInputFactory() {

		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, true);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		inputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		inputFactory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, true);
		return inputFactory;
	}

	/**
	 * Copies the current start tag, with its prefix, namespace, attributes and namespace
	 * declarations, to the given writer.
	 */
	private void writeStartElement(XMLStreamReader reader, XMLStreamWriter writer) throws XMLStreamException {
		//write the element
		writer.writeStartElement(reader.getName().getPrefix(), reader.getLocalName(), reader.getName().getNamespaceURI());

		//write the attributes
		for (int index = 0; index < reader.getAttributeCount(); index++) {
			String attributeName = reader.getAttributeLocalName(index);
			String attributeValue = reader.getAttributeValue(index);
			String attributePrefix = reader.getAttributePrefix(index);
			String attributeNamespace = reader.getAttributeNamespace(index);

			// An attribute with no namespace is written unprefixed; otherwise its prefix and
			// namespace are kept.
			if (attributeNamespace == null) {
				writer.writeAttribute(attributeName, attributeValue);
			} else {
				writer.writeAttribute(attributePrefix, attributeNamespace, attributeName, attributeValue);
			}
		}
		// Namespace declarations are written after the attributes, copying each prefix and URI the
		// reader reports on this element.
		for (int index = 0; index < reader.getNamespaceCount(); index++) {
			writer.writeNamespace(reader.getNamespacePrefix(index), reader.getNamespaceURI(index));
		}

	}

}
