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
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}journalissue" minOccurs="0"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}book" minOccurs="0"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}id"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}recordStatus" default="completed"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}owner"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}affiliationowner"/>
 *         &lt;element name="score" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="scoreDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="scoreReason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="rulesetName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="orginalType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}author" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}language"/>
 *         &lt;element name="doi" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="url" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}project" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}file" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="collation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="abstractPL" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="abstractEN" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="keywordsPL" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="keywordsEN" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ii.pw.edu.pl/lib}citedby" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "journalissue", "book", "id", "recordStatus", "owner", "affiliationowner", "score", "scoreDate",
		"scoreReason", "rulesetName", "orginalType", "author", "title", "language", "doi", "url", "project", "file", "collation",
		"abstractPL", "abstractEN", "keywordsPL", "keywordsEN", "citedby", "field" })
@XmlRootElement(name = "article")
public class Article {

	// Journalissue and book are both optional. Either can be null after unmarshalling, and a null
	// one is omitted on output.
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected Journalissue journalissue;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected Book book;
	// Id has no @XmlElement, so nothing marks it as required. A missing element leaves it null.
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	// The default "completed" is applied only when the element is present but empty. If the
	// element is absent, the field stays null.
	@XmlElement(defaultValue = "completed")
	protected String recordStatus;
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
	// A primitive cannot be null, so an absent score element reads as 0. It is always written out,
	// which makes a real 0 indistinguishable from a missing value.
	protected int score;
	// Because the schema type is date, only the date part is written, plus the timezone if one is
	// set. Any time fields are not part of the output.
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar scoreDate;
	@XmlElement(required = true)
	protected String scoreReason;
	@XmlElement(required = true)
	protected String rulesetName;
	@XmlElement(required = true)
	protected String orginalType;
	// These lists are null until their getter runs. Elements that name the lib namespace are
	// qualified, while plain ones such as title are unqualified.
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Author> author;
	@XmlElement(required = true)
	protected String title;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib", required = true)
	protected Language language;
	// Doi and collation are optional. A null value is simply omitted from the output.
	protected String doi;
	@XmlElement(required = true)
	protected String url;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Project> project;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<File> file;
	protected String collation;
	@XmlElement(required = true)
	protected String abstractPL;
	@XmlElement(required = true)
	protected String abstractEN;
	@XmlElement(required = true)
	protected String keywordsPL;
	@XmlElement(required = true)
	protected String keywordsEN;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Citedby> citedby;
	@XmlElement(namespace = "http://ii.pw.edu.pl/lib")
	protected List<Field> field;

	/**
	 * Gets the value of the journalissue property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Journalissue }
	 *     
	 */
	public Journalissue getJournalissue() {
		return journalissue;
	}

	/**
	 * Sets the value of the journalissue property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Journalissue }
	 *     
	 */
	public void setJournalissue(Journalissue value) {
		this.journalissue = value;
	}

	/**
	 * Gets the value of the book property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Book }
	 *     
	 */
	public Book getBook() {
		return book;
	}

	/**
	 * Sets the value of the book property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Book }
	 *     
	 */
	public void setBook(Book value) {
		this.book = value;
	}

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
	 * Gets the value of the recordStatus property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRecordStatus() {
		return recordStatus;
	}

	/**
	 * Sets the value of the recordStatus property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRecordStatus(String value) {
		this.recordStatus = value;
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
	 * Gets the value of the score property.
	 * 
	 */
	public int getScore() {
		return score;
	}

	/**
	 * Sets the value of the score property.
	 * 
	 */
	public void setScore(int value) {
		this.score = value;
	}

	/**
	 * Gets the value of the scoreDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getScoreDate() {
		return scoreDate;
	}

	/**
	 * Sets the value of the scoreDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setScoreDate(XMLGregorianCalendar value) {
		this.scoreDate = value;
	}

	/**
	 * Gets the value of the scoreReason property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getScoreReason() {
		return scoreReason;
	}

	/**
	 * Sets the value of the scoreReason property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setScoreReason(String value) {
		this.scoreReason = value;
	}

	/**
	 * Gets the value of the rulesetName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRulesetName() {
		return rulesetName;
	}

	/**
	 * Sets the value of the rulesetName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRulesetName(String value) {
		this.rulesetName = value;
	}

	/**
	 * Gets the value of the orginalType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getOrginalType() {
		return orginalType;
	}

	/**
	 * Sets the value of the orginalType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setOrginalType(String value) {
		this.orginalType = value;
	}

	/**
	 * Gets the value of the author property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the author property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAuthor().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Author }
	 * 
	 * 
	 */
	public List<Author> getAuthor() {
		// The list is created lazily on first call and is not synchronized. Items added through
		// the returned list are marshalled.
		if (author == null) {
			author = new ArrayList<Author>();
		}
		return this.author;
	}

	/**
	 * Gets the value of the title property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTitle(String value) {
		this.title = value;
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
	 * Gets the value of the doi property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDoi() {
		return doi;
	}

	/**
	 * Sets the value of the doi property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDoi(String value) {
		this.doi = value;
	}

	/**
	 * Gets the value of the url property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setUrl(String value) {
		this.url = value;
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
	 * Gets the value of the citedby property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the citedby property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCitedby().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Citedby }
	 * 
	 * 
	 */
	public List<Citedby> getCitedby() {
		// The list is created on first access, and the same live list is returned on every later
		// call.
		if (citedby == null) {
			citedby = new ArrayList<Citedby>();
		}
		return this.citedby;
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
