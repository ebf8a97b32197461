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
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}underline"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sc"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}private-char"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}chem-struct"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}bold"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}italic"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}strike"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}monospace"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}inline-formula"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}overline"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sub"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}roman"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}styled-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}named-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}inline-graphic"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}alternatives"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sup"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sans-serif"/>
 *   &lt;/choice>
 *   &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "compound-subject-part", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class CompoundSubjectPart {
    // The child types allowed here are the same as in compound-kwd-part except target, fn and
    // xref. Those three names are not mapped, so they have no typed entry in this list. Keep this
    // list in step with the schema fragment and the getContent comment.
    @XmlElementRefs({@XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
            @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
            @XmlElementRef(name = "private-char", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = PrivateChar.class, required = false),
            @XmlElementRef(name = "chem-struct", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStruct.class, required = false),
            @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
            @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
            @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
            @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
            @XmlElementRef(name = "inline-formula", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineFormula.class, required = false),
            @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
            @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
            @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
            @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
            @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
            @XmlElementRef(name = "inline-graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineGraphic.class, required = false),
            @XmlElementRef(name = "alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Alternatives.class, required = false),
            @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
            @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)})
    @XmlMixed
    protected java.util.List<Object> content;
    // This is the only attribute this element maps. It stays null when the attribute is absent,
    // and a null value is left out when marshalling.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;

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
     * Objects of the following type(s) are allowed in the list {@link String } {@link Underline } {@link Sc } {@link PrivateChar } {@link ChemStruct } {@link Bold } {@link Italic } {@link Strike } {@link Monospace } {@link InlineFormula } {@link Overline } {@link Sub } {@link Roman } {@link StyledContent } {@link NamedContent } {@link InlineGraphic } {@link Alternatives } {@link Sup } {@link SansSerif }
     */
    public java.util.List<Object> getContent() {
        // This creates the list lazily, so the getter never returns null. An element with no
        // children gives an empty list.
        if (content == null) {
            // The same list instance is returned on every later call, so changes made by any
            // caller are shared.
            content = new ArrayList<>();
        }
        // Strings and element objects alternate in document order because the content is mixed.
        // Surrounding text is part of that order.
        return content;
    }

    /**
     * Gets the value of the contentType property.
     *
     * @return possible object is {@link String }
     */
    public String getContentType() {
        // This returns null when the attribute is absent. The value is not checked against any
        // format.
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContentType(String value) {
        // Setting null drops the content-type attribute on output.
        contentType = value;
    }

}
