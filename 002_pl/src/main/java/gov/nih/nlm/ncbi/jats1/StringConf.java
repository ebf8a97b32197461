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
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-name"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-acronym"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-loc"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-num"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}abbrev"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-sponsor"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}bold"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}strike"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-date"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}overline"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}roman"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}inline-graphic"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sup"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}underline"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sc"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}milestone-start"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}private-char"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}chem-struct"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}milestone-end"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}italic"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}conf-theme"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}monospace"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}inline-formula"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sub"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}styled-content"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}named-content"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}string-conf"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}alternatives"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sans-serif"/>
 *       &lt;/choice>
 *       &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}lang"/>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "string-conf", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class StringConf {

    // Element references tie each conference-related child and each inline formatting child to its
    // class. The list includes string-conf itself, so conference strings can nest, and the same
    // content list also holds Strike and other formatting wrappers, which have their own nested
    // content.
    @XmlElementRefs({
        // All references are optional, and the choice is unbounded with a minimum of zero. Any mix
        // of these children, in any order and with repeats, is accepted, including none at all.
        @XmlElementRef(name = "conf-name", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfName.class, required = false),
        @XmlElementRef(name = "conf-acronym", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfAcronym.class, required = false),
        @XmlElementRef(name = "conf-loc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfLoc.class, required = false),
        @XmlElementRef(name = "conf-num", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfNum.class, required = false),
        @XmlElementRef(name = "abbrev", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Abbrev.class, required = false),
        @XmlElementRef(name = "conf-sponsor", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfSponsor.class, required = false),
        @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
        @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
        @XmlElementRef(name = "conf-date", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfDate.class, required = false),
        @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
        @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
        @XmlElementRef(name = "inline-graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineGraphic.class, required = false),
        @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
        @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
        @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
        @XmlElementRef(name = "milestone-start", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneStart.class, required = false),
        @XmlElementRef(name = "private-char", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = PrivateChar.class, required = false),
        @XmlElementRef(name = "chem-struct", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStruct.class, required = false),
        @XmlElementRef(name = "milestone-end", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneEnd.class, required = false),
        @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
        @XmlElementRef(name = "conf-theme", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ConfTheme.class, required = false),
        @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
        @XmlElementRef(name = "inline-formula", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineFormula.class, required = false),
        @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
        @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
        @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
        @XmlElementRef(name = "string-conf", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StringConf.class, required = false),
        @XmlElementRef(name = "alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Alternatives.class, required = false),
        @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // The attribute is plain text with no default; it is null when absent.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // Null when absent. The text is kept exactly as read, since there is no whitespace-collapsing
    // adapter.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // This attribute is bound to the XML namespace, so it corresponds to xml:lang, not to an
    // unqualified lang attribute. Renaming the namespace would stop it from matching language tags
    // in documents.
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
     * {@link ConfName }
     * {@link ConfAcronym }
     * {@link ConfLoc }
     * {@link ConfNum }
     * {@link Abbrev }
     * {@link ConfSponsor }
     * {@link Bold }
     * {@link Strike }
     * {@link ConfDate }
     * {@link Overline }
     * {@link Roman }
     * {@link InlineGraphic }
     * {@link Sup }
     * {@link Underline }
     * {@link Sc }
     * {@link MilestoneStart }
     * {@link PrivateChar }
     * {@link ChemStruct }
     * {@link MilestoneEnd }
     * {@link Italic }
     * {@link ConfTheme }
     * {@link Monospace }
     * {@link InlineFormula }
     * {@link Sub }
     * {@link StyledContent }
     * {@link NamedContent }
     * {@link StringConf }
     * {@link Alternatives }
     * {@link SansSerif }
     * {@link String }
     * 
     * 
     */
    public java.util.List<Object> getContent() {
        // The list is created lazily. Code that reads the field instead of calling this getter can
        // see null for an empty element.
        if (content == null) {
            // Mixed content keeps text fragments as String items in document order, placed between
            // the element objects. Whitespace between child elements can also appear as String
            // items.
            content = new ArrayList<Object>();
        }
        // This returns the live list and there is no setter. Changes made through the returned
        // reference are what gets marshalled.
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
        // Null when the attribute is absent; no default is supplied.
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
        // Null when the attribute is absent; no default is supplied.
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
        // Null when xml:lang is absent on this element. The getter does not look up an inherited
        // language from enclosing elements.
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
        // Null omits xml:lang from output. The value is not checked as a language tag.
        this.lang = value;
    }

}
