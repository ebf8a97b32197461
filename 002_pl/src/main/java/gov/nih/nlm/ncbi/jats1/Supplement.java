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
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "supplement", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class Supplement {

    // Mixed content in document order. Besides inline formatting this list admits title and
    // contrib-group, which the inline lists of the other classes here do not, so code that
    // processes it must expect block-like children as well.
    @XmlElementRefs({
        @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
        @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
        @XmlElementRef(name = "contrib-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ContribGroup.class, required = false),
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
        @XmlElementRef(name = "title", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Title.class, required = false),
        @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
        @XmlElementRef(name = "inline-graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineGraphic.class, required = false),
        @XmlElementRef(name = "alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Alternatives.class, required = false),
        @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
        @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Null when absent; any string is accepted, as the schema type is anySimpleType.
    @XmlAttribute(name = "supplement-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String supplementType;
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // Binds xml:lang from the XML namespace, not an unqualified lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    /**
     * Gets the value of the content property.
     * 
     * <p>This accessor method returns a reference to the live list,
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
     * {@link Underline }
     * {@link Sc }
     * {@link ContribGroup }
     * {@link MilestoneStart }
     * {@link Abbrev }
     * {@link PrivateChar }
     * {@link ChemStruct }
     * {@link MilestoneEnd }
     * {@link Bold }
     * {@link Italic }
     * {@link Strike }
     * {@link Monospace }
     * {@link InlineFormula }
     * {@link Overline }
     * {@link Sub }
     * {@link Roman }
     * {@link StyledContent }
     * {@link Title }
     * {@link NamedContent }
     * {@link InlineGraphic }
     * {@link Alternatives }
     * {@link Sup }
     * {@link SansSerif }
     * {@link java.lang.String }
     * 
     * 
     */
    public java.util.List<Object> getContent() {
        // Lazily created so the result is never null; an empty element yields an empty list.
        if (content == null) {
            // Not synchronized; concurrent first access can lose additions made to a discarded
            // list.
            content = new ArrayList<Object>();
        }
        // The returned list is the stored one, so additions appear when marshalling.
        return this.content;
    }

    /**
     * Gets the value of the supplementType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupplementType() {
        return supplementType;
    }

    /**
     * Sets the value of the supplementType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupplementType(String value) {
        this.supplementType = value;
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
