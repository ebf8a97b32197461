package pl.edu.sybeto.synat.application.model.pwrepo.auto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}id"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}owner"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliationowner"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}descriptionPL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}descriptionEN"/>
 *         &lt;element name="banner" type="{http://ii.pw.edu.pl/lib}imageid"/>
 *         &lt;element name="bannerEN" type="{http://ii.pw.edu.pl/lib}imageid"/>
 *         &lt;element name="css" type="{http://ii.pw.edu.pl/lib}fileid" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="files" type="{http://ii.pw.edu.pl/lib}fileid" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="keywords" type="{http://ii.pw.edu.pl/lib}keywordsPL"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "owner", "affiliationowner", "descriptionPL", "descriptionEN", "banner", "bannerEN", "css",
		"files", "keywords" })
@XmlRootElement(name = "affiliationprofile")
public class Affiliationprofile {

	// The field-level JAXB rules apply here as well. CollapsedStringAdapter collapses whitespace,
	// and required=true is not enforced when reading, so a missing element leaves null.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String owner;
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String affiliationowner;
	// These fields are unqualified local elements, because package-info does not set
	// elementFormDefault.
	@XmlElement(required = true)
	protected String descriptionPL;
	@XmlElement(required = true)
	protected String descriptionEN;
	@XmlElement(required = true)
	protected String banner;
	@XmlElement(required = true)
	protected String bannerEN;
	// With no @XmlElement, the element names are "css" and "files", and they are unqualified.
	// Renaming these fields renames the XML elements.
	protected List<File> css;
	protected List<File> files;
	@XmlElement(required = true)
	protected String keywords;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the owner property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Sets the value of the owner property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setOwner(String value) {
		this.owner = value;
	}

	/**
	 * Gets the value of the affiliationowner property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAffiliationowner() {
		return affiliationowner;
	}

	/**
	 * Sets the value of the affiliationowner property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAffiliationowner(String value) {
		this.affiliationowner = value;
	}

	/**
	 * Gets the value of the descriptionPL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescriptionPL() {
		return descriptionPL;
	}

	/**
	 * Sets the value of the descriptionPL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescriptionPL(String value) {
		this.descriptionPL = value;
	}

	/**
	 * Gets the value of the descriptionEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescriptionEN() {
		return descriptionEN;
	}

	/**
	 * Sets the value of the descriptionEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescriptionEN(String value) {
		this.descriptionEN = value;
	}

	/**
	 * Gets the value of the banner property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getBanner() {
		return banner;
	}

	/**
	 * Sets the value of the banner property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setBanner(String value) {
		this.banner = value;
	}

	/**
	 * Gets the value of the bannerEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getBannerEN() {
		return bannerEN;
	}

	/**
	 * Sets the value of the bannerEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setBannerEN(String value) {
		this.bannerEN = value;
	}

	/**
	 * Gets the value of the css property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the css property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCss().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link File }
	 * 
	 * 
	 */
	public List<File> getCss() {
		// The list is created on first access, so callers always get a non-null live list. The
		// creation is not synchronized.
		if (css == null) {
			css = new ArrayList<File>();
		}
		return this.css;
	}

	/**
	 * Gets the value of the files property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the files property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFiles().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link File }
	 * 
	 * 
	 */
	public List<File> getFiles() {
		// This works the same way as getCss(): it creates the list on first access and returns the
		// same list on later calls.
		if (files == null) {
			files = new ArrayList<File>();
		}
		return this.files;
	}

	/**
	 * Gets the value of the keywords property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * Sets the value of the keywords property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setKeywords(String value) {
		this.keywords = value;
	}

}
