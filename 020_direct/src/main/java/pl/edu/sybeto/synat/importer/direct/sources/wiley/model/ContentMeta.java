package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds the contentMeta element. The propOrder lists the child elements in the order they are
 * written; a field added without a matching entry here makes the JAXB context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "unparsedEditorialHistory", "countGroup", "titleGroup", "creators", "affiliationGroup", "keywordGroup", "enrichedObjectGroup", "meSHterms", "fundingInfo", "dedication", "supportingInformation", "abstractGroup" })
@XmlRootElement(name = "contentMeta")
public class ContentMeta {

    // Prefixed namespace declarations are held as ordinary attributes and default only in their
    // getters.
    @XmlAttribute(name = "xmlns:cms")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsCms;
    @XmlAttribute(name = "xmlns:dctm")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsDctm;
    @XmlAttribute(name = "role")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String role;
    // Collapsed attributes lose leading, trailing and repeated whitespace on reading; normalized
    // ones keep their spacing but lose tabs and line breaks.
    @XmlAttribute(name = "onlyChannels")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String onlyChannels;
    @XmlAttribute(name = "audience")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String audience;
    @XmlAttribute(name = "dctm:obj_id")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dctmObjId;
    @XmlAttribute(name = "dctm:obj_status")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dctmObjStatus;
    @XmlAttribute(name = "dctm:version_label")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dctmVersionLabel;
    @XmlAttribute(name = "dctm:link_version_label")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dctmLinkVersionLabel;
    @XmlAttribute(name = "cms:chunk")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String cmsChunk;
    @XmlAttribute(name = "cms:link")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String cmsLink;
    // Unlike the other attributes this one is bound in the XML namespace, so it matches xml:lang
    // rather than a plain lang attribute.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", name = "lang")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlLang;
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;
    // Optional single children stay null when the element is absent.
    protected UnparsedEditorialHistory unparsedEditorialHistory;
    protected CountGroup countGroup;
    // Marked required, so a schema-driven output expects a titleGroup; the unmarshaller still
    // leaves the field null if the element is missing.
    @XmlElement(required = true)
    protected TitleGroup titleGroup;
    protected Creators creators;
    protected AffiliationGroup affiliationGroup;
    // Repeated children; null until first read through the getter or filled by unmarshalling.
    protected java.util.List<KeywordGroup> keywordGroup;
    protected EnrichedObjectGroup enrichedObjectGroup;
    // The explicit name keeps the capitalised element name, which the field name alone would not
    // match.
    @XmlElement(name = "MeSHterms")
    protected MeSHterms meSHterms;
    protected java.util.List<FundingInfo> fundingInfo;
    protected java.util.List<Dedication> dedication;
    protected SupportingInformation supportingInformation;
    protected AbstractGroup abstractGroup;

    /**
     * Gets the value of the xmlnsCms property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlnsCms() {
        // Null reads as the fixed cms namespace string.
        if (xmlnsCms == null) {
            return "http://cms.wiley.com";
        } else {
            return xmlnsCms;
        }
    }

    /**
     * Sets the value of the xmlnsCms property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlnsCms(String value) {
        this.xmlnsCms = value;
    }

    /**
     * Gets the value of the xmlnsDctm property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlnsDctm() {
        // Null reads as the fixed dctm namespace string.
        if (xmlnsDctm == null) {
            return "http://www.documentum.com";
        } else {
            return xmlnsDctm;
        }
    }

    /**
     * Sets the value of the xmlnsDctm property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlnsDctm(String value) {
        this.xmlnsDctm = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the onlyChannels property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOnlyChannels() {
        return onlyChannels;
    }

    /**
     * Sets the value of the onlyChannels property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOnlyChannels(String value) {
        this.onlyChannels = value;
    }

    /**
     * Gets the value of the audience property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAudience() {
        return audience;
    }

    /**
     * Sets the value of the audience property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAudience(String value) {
        this.audience = value;
    }

    /**
     * Gets the value of the dctmObjId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDctmObjId() {
        return dctmObjId;
    }

    /**
     * Sets the value of the dctmObjId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDctmObjId(String value) {
        this.dctmObjId = value;
    }

    /**
     * Gets the value of the dctmObjStatus property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDctmObjStatus() {
        return dctmObjStatus;
    }

    /**
     * Sets the value of the dctmObjStatus property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDctmObjStatus(String value) {
        this.dctmObjStatus = value;
    }

    /**
     * Gets the value of the dctmVersionLabel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDctmVersionLabel() {
        return dctmVersionLabel;
    }

    /**
     * Sets the value of the dctmVersionLabel property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDctmVersionLabel(String value) {
        this.dctmVersionLabel = value;
    }

    /**
     * Gets the value of the dctmLinkVersionLabel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDctmLinkVersionLabel() {
        return dctmLinkVersionLabel;
    }

    /**
     * Sets the value of the dctmLinkVersionLabel property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDctmLinkVersionLabel(String value) {
        this.dctmLinkVersionLabel = value;
    }

    /**
     * Gets the value of the cmsChunk property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCmsChunk() {
        return cmsChunk;
    }

    /**
     * Sets the value of the cmsChunk property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCmsChunk(String value) {
        this.cmsChunk = value;
    }

    /**
     * Gets the value of the cmsLink property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCmsLink() {
        return cmsLink;
    }

    /**
     * Sets the value of the cmsLink property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCmsLink(String value) {
        this.cmsLink = value;
    }

    /**
     * Gets the value of the xmlLang property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlLang() {
        // No default is supplied: an absent xml:lang stays null.
        return xmlLang;
    }

    /**
     * Sets the value of the xmlLang property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlLang(String value) {
        this.xmlLang = value;
    }

    /**
     * Gets the value of the xmlns property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlns() {
        // Null reads as the fixed default namespace string.
        if (xmlns == null) {
            return "http://www.wiley.com/namespaces/wiley";
        } else {
            return xmlns;
        }
    }

    /**
     * Sets the value of the xmlns property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlns(String value) {
        this.xmlns = value;
    }

    /**
     * Gets the value of the unparsedEditorialHistory property.
     * 
     * @return possible object is {@link UnparsedEditorialHistory }
     * 
     */
    public UnparsedEditorialHistory getUnparsedEditorialHistory() {
        return unparsedEditorialHistory;
    }

    /**
     * Sets the value of the unparsedEditorialHistory property.
     * 
     * @param value allowed object is {@link UnparsedEditorialHistory }
     * 
     */
    public void setUnparsedEditorialHistory(UnparsedEditorialHistory value) {
        this.unparsedEditorialHistory = value;
    }

    /**
     * Gets the value of the countGroup property.
     * 
     * @return possible object is {@link CountGroup }
     * 
     */
    public CountGroup getCountGroup() {
        return countGroup;
    }

    /**
     * Sets the value of the countGroup property.
     * 
     * @param value allowed object is {@link CountGroup }
     * 
     */
    public void setCountGroup(CountGroup value) {
        this.countGroup = value;
    }

    /**
     * Gets the value of the titleGroup property.
     * 
     * @return possible object is {@link TitleGroup }
     * 
     */
    public TitleGroup getTitleGroup() {
        // May return null despite the required flag, when the input lacked the element.
        return titleGroup;
    }

    /**
     * Sets the value of the titleGroup property.
     * 
     * @param value allowed object is {@link TitleGroup }
     * 
     */
    public void setTitleGroup(TitleGroup value) {
        this.titleGroup = value;
    }

    /**
     * Gets the value of the creators property.
     * 
     * @return possible object is {@link Creators }
     * 
     */
    public Creators getCreators() {
        return creators;
    }

    /**
     * Sets the value of the creators property.
     * 
     * @param value allowed object is {@link Creators }
     * 
     */
    public void setCreators(Creators value) {
        this.creators = value;
    }

    /**
     * Gets the value of the affiliationGroup property.
     * 
     * @return possible object is {@link AffiliationGroup }
     * 
     */
    public AffiliationGroup getAffiliationGroup() {
        return affiliationGroup;
    }

    /**
     * Sets the value of the affiliationGroup property.
     * 
     * @param value allowed object is {@link AffiliationGroup }
     * 
     */
    public void setAffiliationGroup(AffiliationGroup value) {
        this.affiliationGroup = value;
    }

    /**
     * Gets the value of the keywordGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the keywordGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getKeywordGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeywordGroup }
     * 
     * 
     */
    public java.util.List<KeywordGroup> getKeywordGroup() {
        // Creating the list on first access means a read turns a null field into an empty list.
        if (keywordGroup == null) {
            keywordGroup = new ArrayList<KeywordGroup>();
        }
        return this.keywordGroup;
    }

    /**
     * Gets the value of the enrichedObjectGroup property.
     * 
     * @return possible object is {@link EnrichedObjectGroup }
     * 
     */
    public EnrichedObjectGroup getEnrichedObjectGroup() {
        return enrichedObjectGroup;
    }

    /**
     * Sets the value of the enrichedObjectGroup property.
     * 
     * @param value allowed object is {@link EnrichedObjectGroup }
     * 
     */
    public void setEnrichedObjectGroup(EnrichedObjectGroup value) {
        this.enrichedObjectGroup = value;
    }

    /**
     * Gets the value of the meSHterms property.
     * 
     * @return possible object is {@link MeSHterms }
     * 
     */
    public MeSHterms getMeSHterms() {
        return meSHterms;
    }

    /**
     * Sets the value of the meSHterms property.
     * 
     * @param value allowed object is {@link MeSHterms }
     * 
     */
    public void setMeSHterms(MeSHterms value) {
        this.meSHterms = value;
    }

    /**
     * Gets the value of the fundingInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fundingInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFundingInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FundingInfo }
     * 
     * 
     */
    public java.util.List<FundingInfo> getFundingInfo() {
        // Lazily created; additions through the returned list land in this object.
        if (fundingInfo == null) {
            fundingInfo = new ArrayList<FundingInfo>();
        }
        return this.fundingInfo;
    }

    /**
     * Gets the value of the dedication property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dedication property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDedication().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Dedication }
     * 
     * 
     */
    public java.util.List<Dedication> getDedication() {
        // Lazily created like the other repeated children.
        if (dedication == null) {
            dedication = new ArrayList<Dedication>();
        }
        return this.dedication;
    }

    /**
     * Gets the value of the supportingInformation property.
     * 
     * @return possible object is {@link SupportingInformation }
     * 
     */
    public SupportingInformation getSupportingInformation() {
        return supportingInformation;
    }

    /**
     * Sets the value of the supportingInformation property.
     * 
     * @param value allowed object is {@link SupportingInformation }
     * 
     */
    public void setSupportingInformation(SupportingInformation value) {
        this.supportingInformation = value;
    }

    /**
     * Gets the value of the abstractGroup property.
     * 
     * @return possible object is {@link AbstractGroup }
     * 
     */
    public AbstractGroup getAbstractGroup() {
        return abstractGroup;
    }

    /**
     * Sets the value of the abstractGroup property.
     * 
     * @param value allowed object is {@link AbstractGroup }
     * 
     */
    public void setAbstractGroup(AbstractGroup value) {
        this.abstractGroup = value;
    }

}
