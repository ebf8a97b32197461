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
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}milestone-start"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}abbrev"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}private-char"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}chem-struct"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}milestone-end"/>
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
 *   &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}lang"/>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "conf-theme", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class ConfTheme {
    // Besides the usual inline formatting types, this list admits milestone-start, milestone-end
    // and abbrev. Each name maps to exactly one class, and a child with an unlisted name gets no
    // typed entry. Keep this list aligned with the schema fragment and the getContent comment.
    @XmlElementRefs({@XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
            @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
            @XmlElementRef(name = "milestone-start", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneStart.class, required = false),
            @XmlElementRef(name = "abbrev", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Abbrev.class, required = false),
            @XmlElementRef(name = "private-char", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = PrivateChar.class, required = false),
            @XmlElementRef(name = "chem-struct", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStruct.class, required = false),
            @XmlElementRef(name = "milestone-end", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneEnd.class, required = false),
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
    // Mapped as an attribute, so it does not take part in propOrder. A null value means it is
    // absent and not written.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // This is free text of type anySimpleType and is not validated. Null means absent.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // Bound to the standard XML namespace, so it reads and writes xml:lang, not a plain lang
    // attribute. Changing the namespace would make a different attribute.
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
     * Objects of the following type(s) are allowed in the list {@link String } {@link Underline } {@link Sc } {@link MilestoneStart } {@link Abbrev } {@link PrivateChar } {@link ChemStruct } {@link MilestoneEnd } {@link Bold } {@link Italic } {@link Strike } {@link Monospace } {@link InlineFormula } {@link Overline } {@link Sub } {@link Roman } {@link StyledContent } {@link NamedContent } {@link InlineGraphic } {@link Alternatives } {@link Sup } {@link SansSerif }
     */
    public java.util.List<Object> getContent() {
        // Unmarshalling or the first access creates the list, so callers never see null. An empty
        // element yields an empty list.
        if (content == null) {
            // The list is stored in the field so that edits made through the returned reference
            // are marshalled.
            content = new ArrayList<>();
        }
        // Text and elements are interleaved in document order. A milestone-start and its
        // milestone-end are simply separate entries, and nothing here pairs or checks them.
        return content;
    }

    /**
     * Gets the value of the contentType property.
     *
     * @return possible object is {@link String }
     */
    public String getContentType() {
        // This returns null when the content-type attribute is absent.
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContentType(String value) {
        // Null removes the attribute on output.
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
        // This is the raw xml:lang string. Nothing here checks that it is a valid language tag.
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
