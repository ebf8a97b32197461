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
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}year"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}month"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}season"/>
 *         &lt;element ref="{http://www.ncbi.nlm.nih.gov/JATS1}day"/>
 *       &lt;/choice>
 *       &lt;attribute name="iso-8601-date" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="calendar" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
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
@XmlRootElement(name = "string-date", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class StringDate {

    // Only year, month, season and day elements are mapped. Any number of them can appear, in any
    // order and with repeats, and together with the mixed text they make up the date as written,
    // for example a Month, the text " ", then a Year.
    @XmlElementRefs({
        @XmlElementRef(name = "year", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Year.class, required = false),
        @XmlElementRef(name = "month", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Month.class, required = false),
        @XmlElementRef(name = "season", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Season.class, required = false),
        @XmlElementRef(name = "day", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Day.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Stored as raw text with no date parsing or validation. Its content is not checked against
    // the child elements, so the two can disagree.
    @XmlAttribute(name = "iso-8601-date")
    @XmlSchemaType(name = "anySimpleType")
    protected String iso8601Date;
    // Free text with no default; null when absent.
    @XmlAttribute(name = "calendar")
    @XmlSchemaType(name = "anySimpleType")
    protected String calendar;
    // Null when absent.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // Null when absent.
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    // Mapped to xml:lang through the XML namespace; null when absent.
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
     * {@link Year }
     * {@link Month }
     * {@link Season }
     * {@link Day }
     * {@link String }
     * 
     * 
     */
    public java.util.List<Object> getContent() {
        // The list is created lazily, so it may be null in the field until this getter is called.
        if (content == null) {
            // Mixed content, so separators such as commas or spaces between date parts appear as
            // String items alongside the element objects.
            content = new ArrayList<Object>();
        }
        // Returns the live list; changes made through it are what gets marshalled.
        return this.content;
    }

    /**
     * Gets the value of the iso8601Date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIso8601Date() {
        return iso8601Date;
    }

    /**
     * Sets the value of the iso8601Date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIso8601Date(String value) {
        this.iso8601Date = value;
    }

    /**
     * Gets the value of the calendar property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCalendar() {
        return calendar;
    }

    /**
     * Sets the value of the calendar property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCalendar(String value) {
        this.calendar = value;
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
