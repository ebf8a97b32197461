package pl.edu.sybeto.synat.importer.direct.sources.wiley.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.annotation.DomHandler;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Keeps markup nested in mixed content as its XML text: as a DOM handler it turns each nested
 * element into a string of XML and back; as an adapter it passes strings on unchanged.
 */
public class ElementToStringAdapter extends XmlAdapter<String, String> implements DomHandler<String, StreamResult> {

    @Override
    public StreamResult createUnmarshaller(ValidationEventHandler errorHandler) {
        // A fresh writer for each nested element, so the strings of two elements never run
        // together.
        return new StreamResult(new StringWriter());
    }

    @Override
    public String getElement(StreamResult result) {
        String xml = result.getWriter().toString();
        // A leading XML declaration is cut off, so "<?xml version="1.0"?><b>x</b>" gives
        // "<b>x</b>".
        return xml.startsWith("<?xml") ? xml.substring(xml.indexOf("?>") + 2) : xml;
    }

    @Override
    public Source marshal(String element, ValidationEventHandler errorHandler) {
        // The stored string is parsed again as XML, so it must hold one well-formed element.
        return new StreamSource(new StringReader(element));
    }

    @Override
    public String unmarshal(String value) {
        // Strings pass through both ways unchanged; the conversion is done by the DOM handler
        // methods.
        return value;
    }

    @Override
    public String marshal(String value) {
        return value;
    }

}
