/*
 * Binds the JATS series-text element to a JAXB object with the same layout as series. It has a
 * mixed list of text and inline formatting children and three optional string attributes, one of
 * which is xml:lang. JAXB works on the fields directly because access is by field. Application
 * code uses the accessors instead, and getContent supplies an empty list when none exists yet.
 */
package gov.nih.nlm.ncbi.jats1;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "series-text", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class SeriesText {

    // The accepted child elements are limited to styling wrappers, styled-content and
    // named-content; this is the same set as series and series-text. Interleaved character data is
    // stored as String entries, so "A " followed by italic and " B" gives three list entries in
    // that order.
    @XmlElementRefs({
        @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
        @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
        @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
        @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
        @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
        @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
        @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
        @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
        @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
        @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
        @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
        @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
        @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Holds the content-type attribute as a free string. A null value leaves the attribute out
    // when marshalling.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // Uses the XML namespace, so this maps to xml:lang and not to a plain lang attribute. Null
    // means the attribute is absent.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    // Returns the backing list itself rather than a copy. If the field is still null, an ArrayList
    // is created and stored first, so repeated calls share one instance.
    public java.util.List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public String getSpecificUse() {
        return specificUse;
    }

    public void setSpecificUse(String value) {
        this.specificUse = value;
    }

    public String getLang() {
        return lang;
    }

    // Accepts any string, including null, without validation.
    public void setLang(String value) {
        this.lang = value;
    }

}
