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
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class Sup {

    // Text and child elements share one list in document order; Strings are the text runs between
    // elements. Sup may contain nested Sup, so trees can be arbitrarily deep and code walking them
    // recursively must allow for that.
    @XmlElementRefs({
        // Unlike the subtitle list, break is not among these references, so a Break placed in this
        // list has no mapping here.
        @XmlElementRef(name = "ext-link", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ExtLink.class, required = false),
        @XmlElementRef(name = "related-object", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = RelatedObject.class, required = false),
        @XmlElementRef(name = "abbrev", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Abbrev.class, required = false),
        @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
        @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
        @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
        @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
        @XmlElementRef(name = "email", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Email.class, required = false),
        @XmlElementRef(name = "inline-graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineGraphic.class, required = false),
        @XmlElementRef(name = "xref", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Xref.class, required = false),
        @XmlElementRef(name = "uri", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Uri.class, required = false),
        @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
        @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
        @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
        @XmlElementRef(name = "milestone-start", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneStart.class, required = false),
        @XmlElementRef(name = "related-article", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = RelatedArticle.class, required = false),
        @XmlElementRef(name = "private-char", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = PrivateChar.class, required = false),
        @XmlElementRef(name = "chem-struct", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStruct.class, required = false),
        @XmlElementRef(name = "milestone-end", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneEnd.class, required = false),
        @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
        @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
        @XmlElementRef(name = "inline-formula", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineFormula.class, required = false),
        @XmlElementRef(name = "target", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Target.class, required = false),
        @XmlElementRef(name = "tex-math", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = TexMath.class, required = false),
        @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
        @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
        @XmlElementRef(name = "fn", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Fn.class, required = false),
        @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
        @XmlElementRef(name = "alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Alternatives.class, required = false),
        @XmlElementRef(name = "inline-supplementary-material", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineSupplementaryMaterial.class, required = false),
        @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Leading and trailing whitespace is removed and inner runs are collapsed to one space when
    // reading, so " a  b " is read as "a b".
    @XmlAttribute(name = "arrange")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String arrange;
    // Null means the attribute is absent; it is kept without whitespace handling, unlike arrange.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;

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
     * {@link ExtLink }
     * {@link RelatedObject }
     * {@link Abbrev }
     * {@link Bold }
     * {@link Strike }
     * {@link Overline }
     * {@link Roman }
     * {@link Email }
     * {@link InlineGraphic }
     * {@link Xref }
     * {@link Uri }
     * {@link java.lang.String }
     * {@link Sup }
     * {@link Underline }
     * {@link Sc }
     * {@link MilestoneStart }
     * {@link RelatedArticle }
     * {@link PrivateChar }
     * {@link ChemStruct }
     * {@link MilestoneEnd }
     * {@link Italic }
     * {@link Monospace }
     * {@link InlineFormula }
     * {@link Target }
     * {@link TexMath }
     * {@link Sub }
     * {@link StyledContent }
     * {@link Fn }
     * {@link NamedContent }
     * {@link Alternatives }
     * {@link InlineSupplementaryMaterial }
     * {@link SansSerif }
     * 
     * 
     */
    public java.util.List<Object> getContent() {
        // Created on first access, so an element with no content still returns an empty list
        // rather than null.
        if (content == null) {
            // Not synchronized; concurrent first calls may each create a list, so share instances
            // across threads only after this has run once.
            content = new ArrayList<Object>();
        }
        // Live list, not a copy: edits here change what is marshalled.
        return this.content;
    }

    /**
     * Gets the value of the arrange property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArrange() {
        return arrange;
    }

    /**
     * Sets the value of the arrange property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArrange(String value) {
        // The collapsing adapter applies only when reading and writing XML; a value set here is
        // stored as given.
        this.arrange = value;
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

}
