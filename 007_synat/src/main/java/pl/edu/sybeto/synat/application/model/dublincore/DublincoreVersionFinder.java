/*
 * Finds the format by reading the XML only as far as its first start element with a streaming StAX
 * reader. Anything after the root's opening tag is never parsed, so errors later in the document
 * do not change the result.
 */
package pl.edu.sybeto.synat.application.model.dublincore;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;

/**
 * Tells the format of a metadata record from its root element: OAI Dublin Core 2.0 (namespace
 * http://www.openarchives.org/OAI/2.0/oai_dc/) or DMF (root element "dmf"); null for any other.
 */
public class DublincoreVersionFinder {

    private static final String OAI_DC_NAMESPACE = "http://www.openarchives.org/OAI/2.0/oai_dc/";

    public MetadataFormat findVersion(String xml) {
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            // External entities and DTD support are switched off before the reader is created, so
            // no entity is resolved while the prolog is read.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
            // Each call to next() consumes one event. The loop ends either at the first start
            // element or when events run out, which steps past the XML declaration, comments and
            // processing instructions.
            while (reader.hasNext() && reader.next() != XMLStreamReader.START_ELEMENT) {
                // skips to the root element
            }
            // A document with no element at all, such as one holding only a comment, ends the loop
            // off a start element and gets null.
            if (!reader.isStartElement()) {
                return null;
            }
            // The namespace is tested before the name. A root in the OAI Dublin Core namespace
            // counts as Dublin Core whatever its local name, even "dmf".
            if (OAI_DC_NAMESPACE.equals(reader.getNamespaceURI())) {
                return BwmetaTransformerConstants.OAI_DUBLIN_CORE_2_0;
            }
            // DMF is recognised by local name alone, in any namespace or none and in any letter
            // case, so "DMF" matches too.
            return "dmf".equalsIgnoreCase(reader.getLocalName()) ? BwmetaTransformerConstants.DMF : null;
        } catch (XMLStreamException e) {
            return null;
        }
    }

}
