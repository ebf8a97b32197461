/*
 * Filled by JAXB through field access, with the getters adding a namespace default and a content
 * list created on first use.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import pl.edu.sybeto.synat.importer.direct.sources.wiley.xml.ElementToStringAdapter;

/**
 * The Wiley "dedication" element: its content (text, and nested elements as their XML) in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contents"
})
@XmlRootElement(name = "dedication")
public class Dedication {

    // Read from an attribute literally named xmlns; NormalizedStringAdapter replaces each tab,
    // carriage return or line feed with a space, so a, tab, b reads as "a b".
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;

    // Text runs arrive as strings; each nested element passes through ElementToStringAdapter as
    // the DOM handler.
    @XmlAnyElement(ElementToStringAdapter.class)
    @XmlMixed
    @XmlJavaTypeAdapter(ElementToStringAdapter.class)
    protected List<String> contents;

    public String getXmlns() {
        // When the attribute is absent or set to null, it reads as the Wiley namespace URI.
        return xmlns == null ? "http://www.wiley.com/namespaces/wiley" : xmlns;
    }

    public void setXmlns(String value) {
        this.xmlns = value;
    }

    /**
     * Returns the live list, never null.
     */
    public List<String> getContents() {
        if (contents == null) {
            contents = new ArrayList<String>();
        }
        return contents;
    }

}
