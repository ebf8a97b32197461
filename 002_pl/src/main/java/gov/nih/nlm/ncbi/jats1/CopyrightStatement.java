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
 * <p>
 * Java class for anonymous complex type.
 * </p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType mixed="true">
 *   &lt;choice maxOccurs="unbounded" minOccurs="0">
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}ext-link"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}underline"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sc"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}bold"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}italic"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}strike"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}monospace"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}overline"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sub"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}roman"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}styled-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}email"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}named-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}uri"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sup"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sans-serif"/>
 *   &lt;/choice>
 *   &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}lang"/>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "copyright-statement", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class CopyrightStatement {
    // Unlike the keyword and subject parts, this list admits ext-link, email and uri but no
    // formulas, graphics or private-char. Each name maps to one class. Keep this list in step with
    // the schema fragment and the getContent comment.
    @XmlElementRefs({@XmlElementRef(name = "ext-link", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ExtLink.class, required = false),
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
            @XmlElementRef(name = "email", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Email.class, required = false),
            @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
            @XmlElementRef(name = "uri", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Uri.class, required = false),
            @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
            @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)})
    @XmlMixed
    protected java.util.List<Object> content;
    // Attribute, not part of propOrder. Null means absent and not written.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // Free text that is not validated. Null means absent.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // This maps xml:lang in the standard XML namespace, not a lang attribute without a namespace.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    /**
     * Gets the value of the content property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the content property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getContent().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String } {@link ExtLink } {@link Underline } {@link Sc } {@link Bold } {@link Italic } {@link Strike } {@link Monospace } {@link Overline } {@link Sub } {@link Roman } {@link StyledContent } {@link Email } {@link NamedContent } {@link Uri } {@link Sup } {@link SansSerif }
     */
    public java.util.List<Object> getContent() {
        // The lazy creation means the getter never returns null, and an element with no content
        // gives an empty list.
        if (content == null) {
            // Storing the new list in the field makes later additions part of the marshalled
            // output.
            content = new ArrayList<>();
        }
        // Mixed content keeps the statement text as String entries interleaved with link and
        // formatting elements, in document order.
        return content;
    }

    /**
     * Gets the value of the contentType property.
     *
     * @return possible object is {@link String }
     */
    public String getContentType() {
        // This returns null when content-type is absent.
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContentType(String value) {
        // Null removes content-type on output.
        contentType = value;
    }

    /**
     * Gets the value of the specificUse property.
     *
     * @return possible object is {@link String }
     */
    public String getSpecificUse() {
        // This returns null when specific-use is absent.
        return specificUse;
    }

    /**
     * Sets the value of the specificUse property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSpecificUse(String value) {
        // Null removes specific-use on output.
        specificUse = value;
    }

    /**
     * Gets the value of the lang property.
     *
     * @return possible object is {@link String }
     */
    public String getLang() {
        // This returns the raw xml:lang value, which is not validated.
        return lang;
    }

    /**
     * Sets the value of the lang property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLang(String value) {
        // Null removes xml:lang on output.
        lang = value;
    }

}
