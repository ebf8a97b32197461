/*
 * Root JAXB mapping of a schema element, holding a name attribute and three wrapped lists:
 * templates, field definitions (XmlMetadata) and highlight entries. Each list starts empty, and
 * each list setter swaps a null argument for a new empty list, so the add methods can append
 * without null checks. XmlSchemaTranslator marshals and unmarshals this type and derives an XSD
 * from its mapping.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class of root element in xml-schema style configuration.
 */
@XmlRootElement(name="schema")
@XmlAccessorType(XmlAccessType.FIELD)
public final class XmlSchema {

	@XmlAttribute
	private String name;
	
	@XmlElementWrapper(name="templates")
	@XmlElement(name="template")
	private List<XmlTemplate> xmlTemplates;
	
	@XmlElementWrapper(name="fields")
	@XmlElement(name="field")
	private List<XmlMetadata> xmlMetadatas=new ArrayList<XmlMetadata>();

	/**
	 * Highlight entries are also written as field elements; JAXB tells them apart from the entries
	 * under fields only by the highlights wrapper around them.
	 */
	@XmlElementWrapper(name="highlights")
	@XmlElement(name="field")
	private List<XmlHighlight> xmlHighlights;
	
	
	public XmlSchema() {
		xmlTemplates=new ArrayList<XmlTemplate>();
		// Goes through the setter, which stores a non-null argument as it is; xmlMetadatas is set
		// by its field initializer instead.
		setXmlHighlights(new ArrayList<XmlHighlight>());
	}

	public void setXmlMetadatas(List<XmlMetadata> xmlMetadatas) {
		if(xmlMetadatas!=null) {
			this.xmlMetadatas = xmlMetadatas;
		} else {
			this.xmlMetadatas=new ArrayList<XmlMetadata>();
		}
	}

	public void addXmlMetadata(XmlMetadata xmlMetadata) {
		xmlMetadatas.add(xmlMetadata);
	}
	
	public List<XmlMetadata> getXmlMetadatas() {
		return xmlMetadatas;
	}


	public void setXmlTemplates(List<XmlTemplate> xmlTemplates) {
		if(xmlTemplates!=null) {
			this.xmlTemplates = xmlTemplates;
		} else {
			this.xmlTemplates=new ArrayList<XmlTemplate>();
		}
	}

	public void addXmlTemplate(XmlTemplate xmlTemplate) {
		xmlTemplates.add(xmlTemplate);
	}
	
	public List<XmlTemplate> getXmlTemplates() {
		return xmlTemplates;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the xmlHighlights
	 */
	public List<XmlHighlight> getXmlHighlights() {
		return xmlHighlights;
	}

	/**
	 * @param xmlHighlights the xmlHighlights to set
	 */
	public void setXmlHighlights(List<XmlHighlight> xmlHighlights) {
		if(xmlHighlights!=null) {
			this.xmlHighlights = xmlHighlights;
		} else {
			this.xmlHighlights = new ArrayList<XmlHighlight>();			
		}
	}
	
	/**
	 * Unlike addXmlMetadata and addXmlTemplate, a null entry is ignored here rather than appended
	 * to the list.
	 */
	public void addXmlHighlight(XmlHighlight xmlHighlight) {
		if(xmlHighlight!=null) xmlHighlights.add(xmlHighlight);
	}

	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append("XmlSchema [name=")
			.append(name)
			.append(", xmlTemplates=")
			.append(xmlTemplates)
			.append(", xmlMetadatas=")
			.append(xmlMetadatas)
			.append(", xmlHighlights=")
			.append(xmlHighlights)
			.append("]");		
		return builder.toString();
	}
	
}
