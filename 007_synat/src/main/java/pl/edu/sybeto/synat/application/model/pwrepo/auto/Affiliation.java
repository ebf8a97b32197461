package pl.edu.sybeto.synat.application.model.pwrepo.auto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for affiliation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="affiliation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}id"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}owner"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliationowner"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}namePL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}nameEN"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}accronymPL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}accronymEN"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliation"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliationprofile"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}field" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "affiliation", propOrder = { "id", "owner", "affiliationowner", "namePL", "nameEN", "accronymPL", "accronymEN",
		"affiliation", "affiliationprofile", "field" })
public class Affiliation {

	// With field access, JAXB reads and writes the fields directly and never calls the getters or
	// setters. Each field name must also appear in the class's propOrder list, or the JAXBContext
	// cannot be built.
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
	// Elements here have no namespace attribute. Because package-info sets only the namespace and
	// not elementFormDefault, these elements are unqualified, unlike the fields that name the lib
	// namespace.
	@XmlElement(required = true)
	protected String namePL;
	@XmlElement(required = true)
	protected String nameEN;
	@XmlElement(required = true)
	protected String accronymPL;
	@XmlElement(required = true)
	protected String accronymEN;
	// This field has the same type as its class, so affiliations can nest to any depth. A null
	// value ends the chain.
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib", required = true)
	protected Affiliation affiliation;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib", required = true)
	protected Affiliationprofile affiliationprofile;
	// The list stays null until getField() is first called. An absent list and an empty list both
	// marshal to no elements.
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Field> field;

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
	 * Gets the value of the namePL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getNamePL() {
		return namePL;
	}

	/**
	 * Sets the value of the namePL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setNamePL(String value) {
		this.namePL = value;
	}

	/**
	 * Gets the value of the nameEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getNameEN() {
		return nameEN;
	}

	/**
	 * Sets the value of the nameEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setNameEN(String value) {
		this.nameEN = value;
	}

	/**
	 * Gets the value of the accronymPL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAccronymPL() {
		return accronymPL;
	}

	/**
	 * Sets the value of the accronymPL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAccronymPL(String value) {
		this.accronymPL = value;
	}

	/**
	 * Gets the value of the accronymEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAccronymEN() {
		return accronymEN;
	}

	/**
	 * Sets the value of the accronymEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAccronymEN(String value) {
		this.accronymEN = value;
	}

	/**
	 * Gets the value of the affiliation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Affiliation }
	 *     
	 */
	public Affiliation getAffiliation() {
		return affiliation;
	}

	/**
	 * Sets the value of the affiliation property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Affiliation }
	 *     
	 */
	public void setAffiliation(Affiliation value) {
		this.affiliation = value;
	}

	/**
	 * Gets the value of the affiliationprofile property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Affiliationprofile }
	 *     
	 */
	public Affiliationprofile getAffiliationprofile() {
		return affiliationprofile;
	}

	/**
	 * Sets the value of the affiliationprofile property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Affiliationprofile }
	 *     
	 */
	public void setAffiliationprofile(Affiliationprofile value) {
		this.affiliationprofile = value;
	}

	/**
	 * Gets the value of the field property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the field property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getField().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Field }
	 * 
	 * 
	 */
	public List<Field> getField() {
		// The list is created lazily, so this method never returns null. The check-then-create
		// step is not synchronized, so concurrent first calls can each create a separate list.
		if (field == null) {
			field = new ArrayList<Field>();
		}
		return this.field;
	}

}
