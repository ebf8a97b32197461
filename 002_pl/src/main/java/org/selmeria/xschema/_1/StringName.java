package org.selmeria.xschema._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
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
 * <p>Java class for string-name.type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="string-name.type" mixed="true">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}degrees"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}prefix"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}surname"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}suffix"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}given_name"/>
 *       &lt;/choice>
 *       &lt;attribute name="content-type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="name-style" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" default="western" />
 *       &lt;attribute name="specific-use" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="language" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "string-name", namespace = "http://www.selmeria.org/xschema/1.1")
public class StringName {

    // The content is mixed. The list holds text as String entries interleaved with element objects
    // in document order, and marshalling writes them back in that order. For example,
    // <string-name>Dr <surname>…</surname></string-name> reads as the String "Dr " followed by one
    // entry for surname. Degrees and Prefix entries are their own element classes. Surname, suffix
    // and given_name are carried as JAXBElement instances whose name selects the element, so a
    // bare String added to the list is written as text, not as a name part.
    @XmlElementRefs({
        @XmlElementRef(name = "degrees", namespace = "http://www.selmeria.org/xschema/1.1", type = Degrees.class, required = false),
        @XmlElementRef(name = "prefix", namespace = "http://www.selmeria.org/xschema/1.1", type = Prefix.class, required = false),
        @XmlElementRef(name = "surname", namespace = "http://www.selmeria.org/xschema/1.1", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "suffix", namespace = "http://www.selmeria.org/xschema/1.1", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "given_name", namespace = "http://www.selmeria.org/xschema/1.1", type = JAXBElement.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // This anySimpleType attribute is kept as a raw String, and no whitespace handling is applied.
    @XmlAttribute(name = "content-type")
    @XmlSchemaType(name = "anySimpleType")
    protected String contentType;
    // This is an NMTOKEN attribute, so whitespace is collapsed on unmarshalling. A null field
    // means the attribute is absent. The getter then reports "western", but only an explicitly set
    // value is marshalled.
    @XmlAttribute(name = "name-style")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nameStyle;
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    @XmlAttribute(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String language;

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
     * {@link Degrees }
     * {@link JAXBElement }{@code <}{@link Object }{@code >}
     * {@link Prefix }
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<Object> getContent() {
        // This never returns null. An element with no text and no children leaves the field null
        // until first access.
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
     * Gets the value of the nameStyle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameStyle() {
        // The default is reported, not stored. Calling setNameStyle(null) returns to the absent
        // state.
        if (nameStyle == null) {
            return "western";
        } else {
            return nameStyle;
        }
    }

    /**
     * Sets the value of the nameStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameStyle(String value) {
        this.nameStyle = value;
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
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

}
