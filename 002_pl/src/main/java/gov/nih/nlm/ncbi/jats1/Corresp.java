package gov.nih.nlm.ncbi.jats1;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}country"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}institution"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}bold"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}italic"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}strike"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}phone"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}monospace"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}overline"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sub"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}roman"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}styled-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}fax"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}email"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}named-content"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}addr-line"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}uri"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sup"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}sans-serif"/>
 *     &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}label"/>
 *   &lt;/choice>
 *   &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *   &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}lang"/>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "corresp", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class Corresp {
    // This element admits address and contact children such as country, institution, phone, fax,
    // email, addr-line and label, in addition to inline formatting. Each name maps to one class.
    // Keep this list, the schema fragment and the getContent comment in step.
    @XmlElementRefs({@XmlElementRef(name = "ext-link", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = ExtLink.class, required = false),
            @XmlElementRef(name = "underline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Underline.class, required = false),
            @XmlElementRef(name = "sc", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sc.class, required = false),
            @XmlElementRef(name = "country", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Country.class, required = false),
            @XmlElementRef(name = "institution", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Institution.class, required = false),
            @XmlElementRef(name = "bold", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Bold.class, required = false),
            @XmlElementRef(name = "italic", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Italic.class, required = false),
            @XmlElementRef(name = "strike", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Strike.class, required = false),
            @XmlElementRef(name = "phone", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Phone.class, required = false),
            @XmlElementRef(name = "monospace", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Monospace.class, required = false),
            @XmlElementRef(name = "overline", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Overline.class, required = false),
            @XmlElementRef(name = "sub", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sub.class, required = false),
            @XmlElementRef(name = "roman", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Roman.class, required = false),
            @XmlElementRef(name = "styled-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StyledContent.class, required = false),
            @XmlElementRef(name = "fax", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Fax.class, required = false),
            @XmlElementRef(name = "email", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Email.class, required = false),
            @XmlElementRef(name = "named-content", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NamedContent.class, required = false),
            @XmlElementRef(name = "addr-line", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = AddrLine.class, required = false),
            @XmlElementRef(name = "uri", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Uri.class, required = false),
            @XmlElementRef(name = "sup", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Sup.class, required = false),
            @XmlElementRef(name = "sans-serif", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = SansSerif.class, required = false),
            @XmlElementRef(name = "label", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Label.class, required = false)})
    @XmlMixed
    protected java.util.List<Object> content;
    // Because of @XmlID, this value is the key that IDREF fields elsewhere resolve to. It must be
    // unique in the document, or references may resolve to the wrong object.
    // CollapsedStringAdapter trims the value and collapses internal whitespace, so " c 1 " is read
    // as "c 1".
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Attribute, not part of propOrder. Null means absent.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // Free text that is not validated. Null means absent.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // This maps xml:lang in the standard XML namespace.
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
     * Objects of the following type(s) are allowed in the list {@link String } {@link ExtLink } {@link Underline } {@link Sc } {@link Country } {@link Institution } {@link Bold } {@link Italic } {@link Strike } {@link Phone } {@link Monospace } {@link Overline } {@link Sub } {@link Roman } {@link StyledContent } {@link Fax } {@link Email } {@link NamedContent } {@link AddrLine } {@link Uri } {@link Sup } {@link SansSerif } {@link Label }
     */
    public java.util.List<Object> getContent() {
        // The getter never returns null. An element with no children gives an empty list.
        if (content == null) {
            // The same list instance is kept, so changes made by callers are marshalled.
            content = new ArrayList<>();
        }
        // Text and child elements such as email and phone appear in document order, so punctuation
        // between them is kept as separate String entries.
        return content;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     */
    public String getId() {
        // The value is already whitespace-collapsed by the adapter when unmarshalled. Null means
        // there is no id, so no IDREF can point here.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        // The adapter collapses whitespace in this value only when it is marshalled, not when it
        // is set. Changing the id leaves any IDREF that held the old value pointing nowhere, and
        // duplicate ids are not checked here.
        id = value;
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
