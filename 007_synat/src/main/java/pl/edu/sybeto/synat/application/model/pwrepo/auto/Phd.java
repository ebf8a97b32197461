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
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}author"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}titlePL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}titleEN"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}supervisor" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliation"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}language"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string" default="finished"/>
 *         &lt;element name="startDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="defenseDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="endDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="honored" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="collation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}file" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="externalreviewers" type="{http://ii.pw.edu.pl/lib}author" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="internalreviewers" type="{http://ii.pw.edu.pl/lib}author" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="classPKT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="classOPI" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="classUE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}project" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}abstractPL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}abstractEN"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}keywordsPL"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}keywordsEN"/>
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
@XmlType(name = "", propOrder = { "id", "owner", "affiliationowner", "author", "titlePL", "titleEN", "supervisor", "affiliation",
		"language", "status", "startDate", "defenseDate", "endDate", "honored", "collation", "file", "externalreviewers",
		"internalreviewers", "classPKT", "classOPI", "classUE", "project", "abstractPL", "abstractEN", "keywordsPL", "keywordsEN",
		"field" })
@XmlRootElement(name = "phd")
public class Phd {

	// Id has no @XmlElement, so it is not marked required. A missing id stays null.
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
	// This @XmlElement names no namespace, so the author element is unqualified, even though
	// Author's own fields are mapped as in its class.
	@XmlElement(required = true)
	protected Author author;
	@XmlElement(required = true)
	protected String titlePL;
	@XmlElement(required = true)
	protected String titleEN;
	// Supervisor and both reviewer lists have no annotation, so their element names equal the
	// field names and are unqualified. Renaming a field changes the XML.
	protected List<Author> supervisor;
	// Affiliation here is a plain String, not an Affiliation object, so it carries only text.
	@XmlElement(required = true)
	protected String affiliation;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib", required = true)
	protected Language language;
	// The default "finished" fills in only an empty element that is present. An absent element
	// leaves status null.
	@XmlElement(required = true, defaultValue = "finished")
	protected String status;
	// These dates are plain strings, so no date format is checked on read or write.
	@XmlElement(required = true)
	protected String startDate;
	@XmlElement(required = true)
	protected String defenseDate;
	@XmlElement(required = true)
	protected String endDate;
	// As a primitive, an absent honored element reads as false.
	protected boolean honored;
	@XmlElement(required = true)
	protected String collation;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<File> file;
	protected List<Author> externalreviewers;
	protected List<Author> internalreviewers;
	@XmlElement(required = true)
	protected String classPKT;
	@XmlElement(required = true)
	protected String classOPI;
	@XmlElement(required = true)
	protected String classUE;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Project> project;
	@XmlElement(required = true)
	protected String abstractPL;
	@XmlElement(required = true)
	protected String abstractEN;
	@XmlElement(required = true)
	protected String keywordsPL;
	@XmlElement(required = true)
	protected String keywordsEN;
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
	 * Gets the value of the author property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Author }
	 *     
	 */
	public Author getAuthor() {
		return author;
	}

	/**
	 * Sets the value of the author property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Author }
	 *     
	 */
	public void setAuthor(Author value) {
		this.author = value;
	}

	/**
	 * Gets the value of the titlePL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTitlePL() {
		return titlePL;
	}

	/**
	 * Sets the value of the titlePL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTitlePL(String value) {
		this.titlePL = value;
	}

	/**
	 * Gets the value of the titleEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTitleEN() {
		return titleEN;
	}

	/**
	 * Sets the value of the titleEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTitleEN(String value) {
		this.titleEN = value;
	}

	/**
	 * Gets the value of the supervisor property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the supervisor property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSupervisor().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Author }
	 * 
	 * 
	 */
	public List<Author> getSupervisor() {
		// The list is created lazily and is not synchronized. Callers add supervisors through the
		// returned list.
		if (supervisor == null) {
			supervisor = new ArrayList<Author>();
		}
		return this.supervisor;
	}

	/**
	 * Gets the value of the affiliation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAffiliation() {
		return affiliation;
	}

	/**
	 * Sets the value of the affiliation property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAffiliation(String value) {
		this.affiliation = value;
	}

	/**
	 * Gets the value of the language property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Language }
	 *     
	 */
	public Language getLanguage() {
		return language;
	}

	/**
	 * Sets the value of the language property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Language }
	 *     
	 */
	public void setLanguage(Language value) {
		this.language = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Gets the value of the startDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * Sets the value of the startDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStartDate(String value) {
		this.startDate = value;
	}

	/**
	 * Gets the value of the defenseDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDefenseDate() {
		return defenseDate;
	}

	/**
	 * Sets the value of the defenseDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDefenseDate(String value) {
		this.defenseDate = value;
	}

	/**
	 * Gets the value of the endDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * Sets the value of the endDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setEndDate(String value) {
		this.endDate = value;
	}

	/**
	 * Gets the value of the honored property.
	 * 
	 */
	public boolean isHonored() {
		return honored;
	}

	/**
	 * Sets the value of the honored property.
	 * 
	 */
	public void setHonored(boolean value) {
		this.honored = value;
	}

	/**
	 * Gets the value of the collation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCollation() {
		return collation;
	}

	/**
	 * Sets the value of the collation property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCollation(String value) {
		this.collation = value;
	}

	/**
	 * Gets the value of the file property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the file property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFile().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link File }
	 * 
	 * 
	 */
	public List<File> getFile() {
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (file == null) {
			file = new ArrayList<File>();
		}
		return this.file;
	}

	/**
	 * Gets the value of the externalreviewers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the externalreviewers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getExternalreviewers().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Author }
	 * 
	 * 
	 */
	public List<Author> getExternalreviewers() {
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (externalreviewers == null) {
			externalreviewers = new ArrayList<Author>();
		}
		return this.externalreviewers;
	}

	/**
	 * Gets the value of the internalreviewers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the internalreviewers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getInternalreviewers().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Author }
	 * 
	 * 
	 */
	public List<Author> getInternalreviewers() {
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (internalreviewers == null) {
			internalreviewers = new ArrayList<Author>();
		}
		return this.internalreviewers;
	}

	/**
	 * Gets the value of the classPKT property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getClassPKT() {
		return classPKT;
	}

	/**
	 * Sets the value of the classPKT property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setClassPKT(String value) {
		this.classPKT = value;
	}

	/**
	 * Gets the value of the classOPI property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getClassOPI() {
		return classOPI;
	}

	/**
	 * Sets the value of the classOPI property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setClassOPI(String value) {
		this.classOPI = value;
	}

	/**
	 * Gets the value of the classUE property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getClassUE() {
		return classUE;
	}

	/**
	 * Sets the value of the classUE property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setClassUE(String value) {
		this.classUE = value;
	}

	/**
	 * Gets the value of the project property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the project property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getProject().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Project }
	 * 
	 * 
	 */
	public List<Project> getProject() {
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (project == null) {
			project = new ArrayList<Project>();
		}
		return this.project;
	}

	/**
	 * Gets the value of the abstractPL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAbstractPL() {
		return abstractPL;
	}

	/**
	 * Sets the value of the abstractPL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAbstractPL(String value) {
		this.abstractPL = value;
	}

	/**
	 * Gets the value of the abstractEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAbstractEN() {
		return abstractEN;
	}

	/**
	 * Sets the value of the abstractEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAbstractEN(String value) {
		this.abstractEN = value;
	}

	/**
	 * Gets the value of the keywordsPL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getKeywordsPL() {
		return keywordsPL;
	}

	/**
	 * Sets the value of the keywordsPL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setKeywordsPL(String value) {
		this.keywordsPL = value;
	}

	/**
	 * Gets the value of the keywordsEN property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getKeywordsEN() {
		return keywordsEN;
	}

	/**
	 * Sets the value of the keywordsEN property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setKeywordsEN(String value) {
		this.keywordsEN = value;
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
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (field == null) {
			field = new ArrayList<Field>();
		}
		return this.field;
	}

}
