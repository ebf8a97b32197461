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
 * <p>Java class for anonymous complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" /&gt;
 *       &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "license-p", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class LicenseP {

    // The content field maps every allowed child element by its element name and namespace, so a
    // child only binds here when both match one of these entries exactly. Its runtime class must
    // also be the listed type, because JAXB selects the element reference by class when it
    // marshals. A child element with a name not listed here has no slot in this list, so adding a
    // new allowed child means adding an entry here and keeping the Javadoc of getContent in step.
    @XmlElementRefs({
        // Every entry is marked required = false, so any child may be absent and an empty
        // license-p is valid for this binding. Entries are not ordered: with @XmlMixed, the list
        // keeps children and text in document order, not in the order written here.
        @XmlElementRef(name = "table-wrap-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = TableWrapGroup.class, required = false),
        @XmlElementRef(name = "address", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Address.class, required = false),
        @XmlElementRef(name = "open-access", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = OpenAccess.class, required = false),
        @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
        @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
        @XmlElementRef(name = "fig-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = FigGroup.class, required = false),
        @XmlElementRef(name = "verse-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = VerseGroup.class, required = false),
        @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
        @XmlElementRef(name = "citation-alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = CitationAlternatives.class, required = false),
        @XmlElementRef(name = "mixed-citation", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MixedCitation.class, required = false),
        @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
        @XmlElementRef(name = "email", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Email.class, required = false),
        @XmlElementRef(name = "fig", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Fig.class, required = false),
        @XmlElementRef(name = "inline-graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineGraphic.class, required = false),
        @XmlElementRef(name = "xref", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Xref.class, required = false),
        @XmlElementRef(name = "disp-formula-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = DispFormulaGroup.class, required = false),
        @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
        @XmlElementRef(name = "price", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Price.class, required = false),
        @XmlElementRef(name = "private-char", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = PrivateChar.class, required = false),
        @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
        @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
        @XmlElementRef(name = "table-wrap", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = TableWrap.class, required = false),
        @XmlElementRef(name = "nlm-citation", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NlmCitation.class, required = false),
        @XmlElementRef(name = "award-id", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = AwardId.class, required = false),
        @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
        @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
        @XmlElementRef(name = "alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Alternatives.class, required = false),
        @XmlElementRef(name = "inline-supplementary-material", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineSupplementaryMaterial.class, required = false),
        @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false),
        @XmlElementRef(name = "ext-link", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ExtLink.class, required = false),
        @XmlElementRef(name = "array", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Array.class, required = false),
        @XmlElementRef(name = "boxed-text", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = BoxedText.class, required = false),
        @XmlElementRef(name = "related-object", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = RelatedObject.class, required = false),
        @XmlElementRef(name = "graphic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Graphic.class, required = false),
        @XmlElementRef(name = "abbrev", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Abbrev.class, required = false),
        @XmlElementRef(name = "list", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = List.class, required = false),
        @XmlElementRef(name = "media", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Media.class, required = false),
        @XmlElementRef(name = "disp-quote", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = DispQuote.class, required = false),
        @XmlElementRef(name = "supplementary-material", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SupplementaryMaterial.class, required = false),
        @XmlElementRef(name = "element-citation", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ElementCitation.class, required = false),
        @XmlElementRef(name = "funding-source", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = FundingSource.class, required = false),
        @XmlElementRef(name = "uri", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Uri.class, required = false),
        @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
        @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
        @XmlElementRef(name = "preformat", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Preformat.class, required = false),
        @XmlElementRef(name = "milestone-start", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneStart.class, required = false),
        @XmlElementRef(name = "speech", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Speech.class, required = false),
        @XmlElementRef(name = "related-article", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = RelatedArticle.class, required = false),
        @XmlElementRef(name = "chem-struct", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStruct.class, required = false),
        @XmlElementRef(name = "milestone-end", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = MilestoneEnd.class, required = false),
        @XmlElementRef(name = "inline-formula", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = InlineFormula.class, required = false),
        @XmlElementRef(name = "def-list", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = DefList.class, required = false),
        @XmlElementRef(name = "target", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Target.class, required = false),
        @XmlElementRef(name = "tex-math", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = TexMath.class, required = false),
        @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
        @XmlElementRef(name = "fn", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Fn.class, required = false),
        @XmlElementRef(name = "statement", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Statement.class, required = false),
        @XmlElementRef(name = "chem-struct-wrap", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ChemStructWrap.class, required = false),
        @XmlElementRef(name = "disp-formula", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = DispFormula.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Attribute names keep the hyphenated schema spelling; renaming the Java field is harmless,
    // but changing the name here changes the XML that is read and written. An attribute missing
    // from the input leaves the field null.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // As with content-type, this stays null when the attribute is absent, and a null value is left
    // out of the output rather than written as an empty attribute.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;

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
     * {@link TableWrapGroup }
     * {@link Address }
     * {@link OpenAccess }
     * {@link Bold }
     * {@link Strike }
     * {@link FigGroup }
     * {@link VerseGroup }
     * {@link Overline }
     * {@link CitationAlternatives }
     * {@link MixedCitation }
     * {@link Roman }
     * {@link Email }
     * {@link Fig }
     * {@link InlineGraphic }
     * {@link Xref }
     * {@link DispFormulaGroup }
     * {@link Underline }
     * {@link Price }
     * {@link PrivateChar }
     * {@link Italic }
     * {@link Monospace }
     * {@link TableWrap }
     * {@link NlmCitation }
     * {@link AwardId }
     * {@link Sub }
     * {@link NamedContent }
     * {@link Alternatives }
     * {@link InlineSupplementaryMaterial }
     * {@link SansSerif }
     * {@link ExtLink }
     * {@link Array }
     * {@link BoxedText }
     * {@link RelatedObject }
     * {@link Graphic }
     * {@link Abbrev }
     * {@link List }
     * {@link Media }
     * {@link DispQuote }
     * {@link SupplementaryMaterial }
     * {@link ElementCitation }
     * {@link FundingSource }
     * {@link Uri }
     * {@link Sup }
     * {@link Sc }
     * {@link Preformat }
     * {@link MilestoneStart }
     * {@link Speech }
     * {@link RelatedArticle }
     * {@link ChemStruct }
     * {@link MilestoneEnd }
     * {@link InlineFormula }
     * {@link DefList }
     * {@link Target }
     * {@link TexMath }
     * {@link StyledContent }
     * {@link Fn }
     * {@link Statement }
     * {@link ChemStructWrap }
     * {@link DispFormula }
     * {@link String }
     * 
     * 
     */
    public java.util.List<Object> getContent() {
        // The list is created lazily, so a freshly built or unmarshalled object with no children
        // can still hold null in the field. Callers should always go through this getter and never
        // read the field directly.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        // The same list instance is returned on every call, so additions and removals made by the
        // caller change what is marshalled. Text runs appear as String items between the element
        // objects. Two adjacent Strings have no separating element, so their order in the list is
        // the only record of how they join.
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
        // May return null when the attribute was not present; no default value is supplied.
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
        // Passing null removes the attribute from the next marshalled output. No check is made
        // against the schema, which types this attribute as anySimpleType.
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
        // Returns null when specific-use was absent in the input or never set.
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
        // Any string is accepted, including an empty one; null drops the attribute on output.
        this.specificUse = value;
    }

}
