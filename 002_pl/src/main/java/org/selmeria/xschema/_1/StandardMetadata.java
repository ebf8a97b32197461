package org.selmeria.xschema._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.selmeria.fundref.Program;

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
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}contributors" minOccurs="0"/>
 *         &lt;choice>
 *           &lt;element ref="{http://www.selmeria.org/xschema/1.1}series_metadata" minOccurs="0"/>
 *           &lt;element ref="{http://www.selmeria.org/xschema/1.1}titles"/>
 *         &lt;/choice>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}designators" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}standard_designator" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}volume" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}edition_number" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}publication_date" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}approval_date" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}isbn" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}issn" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}publisher" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}institution" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}standards_body" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}publisher_item" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}crossmark" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/fundref.xsd}program" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/AccessIndicators.xsd}program" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/relations.xsd}program" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}archive_locations" minOccurs="0"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}doi_data"/>
 *         &lt;element ref="{http://www.selmeria.org/xschema/1.1}citation_list" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="language" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="metadata_distribution_opts" type="{http://www.w3.org/2001/XMLSchema}string" default="query" />
 *       &lt;attribute name="reference_distribution_opts" type="{http://www.w3.org/2001/XMLSchema}string" default="none" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contributors",
"seriesMetadatasAndTitles",
"designators",
"standardDesignator",
"volume",
"editionNumber",
"publicationDates",
"approvalDates",
"isbns",
"issns",
"publisher",
"institutions",
"standardsBody",
"publisherItem",
"crossmark",
"frProgram",
"aiProgram",
"relProgram",
"archiveLocations",
"doiData",
"citationList"})
@XmlRootElement(name = "standard_metadata", namespace = "http://www.selmeria.org/xschema/1.1")
public class StandardMetadata {

    // Fields are accessed directly (XmlAccessType.FIELD), so marshalling reads the raw fields and
    // bypasses the getters. The lazily created lists and the attribute defaults below are
    // therefore never applied on output. Output element order follows propOrder, which lists these
    // field names in the order of the schema sequence. Renaming a field needs the same change in
    // propOrder, and reordering propOrder produces documents that fail the schema.
    @XmlElement(namespace = "http://www.selmeria.org/xschema/1.1")
    protected Contributors contributors;
    // The schema choice between series_metadata and titles becomes one list. JAXB picks each
    // element name from the runtime class of the entry, so only SeriesMetadata or Titles instances
    // can be marshalled. The schema allows a single entry here, but the list itself accepts any
    // number.
    @XmlElements({
        @XmlElement(name = "series_metadata", namespace = "http://www.selmeria.org/xschema/1.1", type = SeriesMetadata.class),
        @XmlElement(name = "titles", namespace = "http://www.selmeria.org/xschema/1.1", type = Titles.class)
    })
    protected List<Object> seriesMetadatasAndTitles;
    @XmlElement(namespace = "http://www.selmeria.org/xschema/1.1")
    protected Designators designators;
    @XmlElement(name = "standard_designator", namespace = "http://www.selmeria.org/xschema/1.1")
    protected StandardDesignator standardDesignator;
    // This is a plain string with no whitespace adapter, so text is kept exactly as read,
    // including any surrounding spaces.
    @XmlElement(namespace = "http://www.selmeria.org/xschema/1.1")
    protected String volume;
    @XmlElement(name = "edition_number", namespace = "http://www.selmeria.org/xschema/1.1")
    protected String editionNumber;
    // The schema requires at least one publication_date. An empty or null list writes no element.
    // The marshaller does not reject this unless a schema is set on it, but the output then fails
    // validation.
    @XmlElement(name = "publication_date", namespace = "http://www.selmeria.org/xschema/1.1", required = true)
    protected List<PublicationDate> publicationDates;
    // Approval dates follow the same rule as publication dates: at least one is expected, and none
    // is written if the list is empty.
    @XmlElement(name = "approval_date", namespace = "http://www.selmeria.org/xschema/1.1", required = true)
    protected List<ApprovalDate> approvalDates;
    // ISBNs are optional and repeatable. An empty list and a null field both produce no isbn
    // elements.
    @XmlElement(name = "isbn", namespace = "http://www.selmeria.org/xschema/1.1")
    protected List<Isbn> isbns;
    @XmlElement(name = "issn", namespace = "http://www.selmeria.org/xschema/1.1")
    protected List<Issn> issns;
    @XmlElement(namespace = "http://www.selmeria.org/xschema/1.1")
    protected Publisher publisher;
    @XmlElement(name = "institution", namespace = "http://www.selmeria.org/xschema/1.1")
    protected List<Institution> institutions;
    @XmlElement(name = "standards_body", namespace = "http://www.selmeria.org/xschema/1.1")
    protected StandardsBody standardsBody;
    @XmlElement(name = "publisher_item", namespace = "http://www.selmeria.org/xschema/1.1")
    protected PublisherItem publisherItem;
    @XmlElement(namespace = "http://www.selmeria.org/xschema/1.1")
    protected Crossmark crossmark;
    // The three program fields share the local name program and differ only in namespace. On
    // unmarshalling, the namespace alone decides which field receives an element. The other two
    // Program types are written with full package names because their simple names clash with the
    // imported fundref Program.
    @XmlElement(name = "program", namespace = "http://www.selmeria.org/fundref.xsd")
    protected Program frProgram;
    @XmlElement(name = "program", namespace = "http://www.selmeria.org/AccessIndicators.xsd")
    protected org.selmeria.accessindicators.Program aiProgram;
    @XmlElement(name = "program", namespace = "http://www.selmeria.org/relations.xsd")
    protected org.selmeria.relations.Program relProgram;
    @XmlElement(name = "archive_locations", namespace = "http://www.selmeria.org/xschema/1.1")
    protected ArchiveLocations archiveLocations;
    // The schema requires doi_data. A null value writes no doi_data element, so the output fails
    // validation.
    @XmlElement(name = "doi_data", namespace = "http://www.selmeria.org/xschema/1.1", required = true)
    protected DoiData doiData;
    @XmlElement(name = "citation_list", namespace = "http://www.selmeria.org/xschema/1.1")
    protected CitationList citationList;
    // This is an NMTOKEN attribute. On unmarshalling, the adapter trims and collapses whitespace;
    // for example, a value read as "  en " becomes "en".
    @XmlAttribute(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String language;
    // A null field means the attribute is absent. The getter then reports the schema default
    // "query" without storing it, so an unchanged object marshals without the attribute.
    @XmlAttribute(name = "metadata_distribution_opts")
    protected String metadataDistributionOpts;
    // This follows the same pattern as metadataDistributionOpts, with the schema default "none".
    @XmlAttribute(name = "reference_distribution_opts")
    protected String referenceDistributionOpts;

    /**
     * Gets the value of the contributors property.
     * 
     * @return
     *     possible object is
     *     {@link Contributors }
     *     
     */
    public Contributors getContributors() {
        return contributors;
    }

    /**
     * Sets the value of the contributors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Contributors }
     *     
     */
    public void setContributors(Contributors value) {
        this.contributors = value;
    }

    /**
     * Gets the value of the seriesMetadatasAndTitles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the seriesMetadatasAndTitles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSeriesMetadatasAndTitles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SeriesMetadata }
     * {@link Titles }
     * 
     * 
     */
    public List<Object> getSeriesMetadatasAndTitles() {
        // The list is created on first access, so this getter never returns null. After
        // unmarshalling a document that lacks both elements, the field stays null until this is
        // called.
        if (seriesMetadatasAndTitles == null) {
            seriesMetadatasAndTitles = new ArrayList<Object>();
        }
        return this.seriesMetadatasAndTitles;
    }

    /**
     * Gets the value of the designators property.
     * 
     * @return
     *     possible object is
     *     {@link Designators }
     *     
     */
    public Designators getDesignators() {
        return designators;
    }

    /**
     * Sets the value of the designators property.
     * 
     * @param value
     *     allowed object is
     *     {@link Designators }
     *     
     */
    public void setDesignators(Designators value) {
        this.designators = value;
    }

    /**
     * Gets the value of the standardDesignator property.
     * 
     * @return
     *     possible object is
     *     {@link StandardDesignator }
     *     
     */
    public StandardDesignator getStandardDesignator() {
        return standardDesignator;
    }

    /**
     * Sets the value of the standardDesignator property.
     * 
     * @param value
     *     allowed object is
     *     {@link StandardDesignator }
     *     
     */
    public void setStandardDesignator(StandardDesignator value) {
        this.standardDesignator = value;
    }

    /**
     * Gets the value of the volume property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVolume() {
        return volume;
    }

    /**
     * Sets the value of the volume property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVolume(String value) {
        this.volume = value;
    }

    /**
     * Gets the value of the editionNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEditionNumber() {
        return editionNumber;
    }

    /**
     * Sets the value of the editionNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEditionNumber(String value) {
        this.editionNumber = value;
    }

    /**
     * Gets the value of the publicationDates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the publicationDates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPublicationDates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PublicationDate }
     * 
     * 
     */
    public List<PublicationDate> getPublicationDates() {
        // This never returns null. Since there is no setter, adding to this list is the only way
        // to supply the required publication_date.
        if (publicationDates == null) {
            publicationDates = new ArrayList<PublicationDate>();
        }
        return this.publicationDates;
    }

    /**
     * Gets the value of the approvalDates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the approvalDates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApprovalDates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApprovalDate }
     * 
     * 
     */
    public List<ApprovalDate> getApprovalDates() {
        // This never returns null. As with publication dates, adding here is the only way to
        // supply the required approval_date.
        if (approvalDates == null) {
            approvalDates = new ArrayList<ApprovalDate>();
        }
        return this.approvalDates;
    }

    /**
     * Gets the value of the isbns property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the isbns property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIsbns().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Isbn }
     * 
     * 
     */
    public List<Isbn> getIsbns() {
        // ISBNs are optional. The list starts empty, and an empty list writes no isbn elements.
        if (isbns == null) {
            isbns = new ArrayList<Isbn>();
        }
        return this.isbns;
    }

    /**
     * Gets the value of the issns property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the issns property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIssns().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Issn }
     * 
     * 
     */
    public List<Issn> getIssns() {
        if (issns == null) {
            issns = new ArrayList<Issn>();
        }
        return this.issns;
    }

    /**
     * Gets the value of the publisher property.
     * 
     * @return
     *     possible object is
     *     {@link Publisher }
     *     
     */
    public Publisher getPublisher() {
        return publisher;
    }

    /**
     * Sets the value of the publisher property.
     * 
     * @param value
     *     allowed object is
     *     {@link Publisher }
     *     
     */
    public void setPublisher(Publisher value) {
        this.publisher = value;
    }

    /**
     * Gets the value of the institutions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the institutions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInstitutions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Institution }
     * 
     * 
     */
    public List<Institution> getInstitutions() {
        // Institutions are optional and repeatable. An empty list writes no institution elements.
        if (institutions == null) {
            institutions = new ArrayList<Institution>();
        }
        return this.institutions;
    }

    /**
     * Gets the value of the standardsBody property.
     * 
     * @return
     *     possible object is
     *     {@link StandardsBody }
     *     
     */
    public StandardsBody getStandardsBody() {
        return standardsBody;
    }

    /**
     * Sets the value of the standardsBody property.
     * 
     * @param value
     *     allowed object is
     *     {@link StandardsBody }
     *     
     */
    public void setStandardsBody(StandardsBody value) {
        this.standardsBody = value;
    }

    /**
     * Gets the value of the publisherItem property.
     * 
     * @return
     *     possible object is
     *     {@link PublisherItem }
     *     
     */
    public PublisherItem getPublisherItem() {
        return publisherItem;
    }

    /**
     * Sets the value of the publisherItem property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublisherItem }
     *     
     */
    public void setPublisherItem(PublisherItem value) {
        this.publisherItem = value;
    }

    /**
     * Gets the value of the crossmark property.
     * 
     * @return
     *     possible object is
     *     {@link Crossmark }
     *     
     */
    public Crossmark getCrossmark() {
        return crossmark;
    }

    /**
     * Sets the value of the crossmark property.
     * 
     * @param value
     *     allowed object is
     *     {@link Crossmark }
     *     
     */
    public void setCrossmark(Crossmark value) {
        this.crossmark = value;
    }

    /**
     * Gets the value of the frProgram property.
     * 
     * @return
     *     possible object is
     *     {@link Program }
     *     
     */
    public Program getFrProgram() {
        return frProgram;
    }

    /**
     * Sets the value of the frProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link Program }
     *     
     */
    public void setFrProgram(Program value) {
        this.frProgram = value;
    }

    /**
     * Gets the value of the aiProgram property.
     * 
     * @return
     *     possible object is
     *     {@link org.selmeria.accessindicators.Program }
     *     
     */
    public org.selmeria.accessindicators.Program getAiProgram() {
        return aiProgram;
    }

    /**
     * Sets the value of the aiProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.selmeria.accessindicators.Program }
     *     
     */
    public void setAiProgram(org.selmeria.accessindicators.Program value) {
        this.aiProgram = value;
    }

    /**
     * Gets the value of the relProgram property.
     * 
     * @return
     *     possible object is
     *     {@link org.selmeria.relations.Program }
     *     
     */
    public org.selmeria.relations.Program getRelProgram() {
        return relProgram;
    }

    /**
     * Sets the value of the relProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.selmeria.relations.Program }
     *     
     */
    public void setRelProgram(org.selmeria.relations.Program value) {
        this.relProgram = value;
    }

    /**
     * Gets the value of the archiveLocations property.
     * 
     * @return
     *     possible object is
     *     {@link ArchiveLocations }
     *     
     */
    public ArchiveLocations getArchiveLocations() {
        return archiveLocations;
    }

    /**
     * Sets the value of the archiveLocations property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArchiveLocations }
     *     
     */
    public void setArchiveLocations(ArchiveLocations value) {
        this.archiveLocations = value;
    }

    /**
     * Gets the value of the doiData property.
     * 
     * @return
     *     possible object is
     *     {@link DoiData }
     *     
     */
    public DoiData getDoiData() {
        return doiData;
    }

    /**
     * Sets the value of the doiData property.
     * 
     * @param value
     *     allowed object is
     *     {@link DoiData }
     *     
     */
    public void setDoiData(DoiData value) {
        // Passing null removes the required doi_data from the output.
        this.doiData = value;
    }

    /**
     * Gets the value of the citationList property.
     * 
     * @return
     *     possible object is
     *     {@link CitationList }
     *     
     */
    public CitationList getCitationList() {
        return citationList;
    }

    /**
     * Sets the value of the citationList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CitationList }
     *     
     */
    public void setCitationList(CitationList value) {
        this.citationList = value;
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

    /**
     * Gets the value of the metadataDistributionOpts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataDistributionOpts() {
        // The default is returned but never written back. An explicit "query" and an absent
        // attribute therefore read the same here, yet only the explicit one is marshalled.
        if (metadataDistributionOpts == null) {
            return "query";
        } else {
            return metadataDistributionOpts;
        }
    }

    /**
     * Sets the value of the metadataDistributionOpts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataDistributionOpts(String value) {
        // Setting null restores the absent-attribute state, after which the getter reports "query"
        // again.
        this.metadataDistributionOpts = value;
    }

    /**
     * Gets the value of the referenceDistributionOpts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceDistributionOpts() {
        // This follows the same rule with the default "none": reading never changes the field.
        if (referenceDistributionOpts == null) {
            return "none";
        } else {
            return referenceDistributionOpts;
        }
    }

    /**
     * Sets the value of the referenceDistributionOpts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceDistributionOpts(String value) {
        // Setting null restores the absent state, and the getter reports "none" again.
        this.referenceDistributionOpts = value;
    }

}
