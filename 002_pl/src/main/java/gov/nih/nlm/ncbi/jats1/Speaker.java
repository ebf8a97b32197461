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

/**
 * Bound to speaker; it has no id or rid attributes, so it cannot be a target of IDREF references
 * from other elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "speaker", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class Speaker {

    // Name parts, footnotes, targets and cross-references may appear mixed with text; the list
    // preserves their document order, which marshalling reproduces.
    @XmlElementRefs({
        @XmlElementRef(name = "target", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Target.class, required = false),
        @XmlElementRef(name = "fn", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Fn.class, required = false),
        @XmlElementRef(name = "prefix", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Prefix.class, required = false),
        @XmlElementRef(name = "surname", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Surname.class, required = false),
        @XmlElementRef(name = "suffix", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Suffix.class, required = false),
        @XmlElementRef(name = "degrees", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Degrees.class, required = false),
        @XmlElementRef(name = "given-names", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = GivenNames.class, required = false),
        @XmlElementRef(name = "xref", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Xref.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // Maps to xml:lang in the XML namespace, not to a plain lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    /**
     * Gets the value of the content property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Target }
     * {@link Fn }
     * {@link Prefix }
     * {@link Surname }
     * {@link Suffix }
     * {@link Degrees }
     * {@link GivenNames }
     * {@link Xref }
     * {@link String }
     *
     *
     */
    public java.util.List<Object> getContent() {
        // Created only when first asked for, so an empty speaker keeps a null field until then.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    /**
     * Gets the value of the contentType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

    /**
     * Gets the value of the specificUse property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSpecificUse() {
        return specificUse;
    }

    /**
     * Sets the value of the specificUse property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSpecificUse(String value) {
        this.specificUse = value;
    }

    /**
     * Gets the value of the lang property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLang(String value) {
        this.lang = value;
    }

}
