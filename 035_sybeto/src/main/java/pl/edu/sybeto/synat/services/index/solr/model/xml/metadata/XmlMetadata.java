/*
 * Maps one field element for JAXB: a required name attribute, an optional template attribute, and
 * a list of child property elements whose element names come from XmlProperty's own mapping. With
 * field access JAXB reads and writes these fields directly, so the setters serve program code
 * only.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;

/**
 * Represents single 'field' element in xml schema.
 * This element contains properties of field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class XmlMetadata {

	@XmlAttribute(required=true)
	private String name;
	
	@XmlAttribute
	private String template;
	
	@XmlElementRef
	private List<XmlProperty> xmlProperties=new ArrayList<XmlProperty>();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<XmlProperty> getXmlProperties() {
		return xmlProperties;
	}

	/**
	 * A null argument is replaced with an empty list, so addXmlProperty and getXmlProperties never
	 * meet null. A non-null list is stored by reference, so later changes the caller makes to it
	 * show up here.
	 */
	public void setXmlProperties(List<XmlProperty> xmlProperties) {
		if(xmlProperties!=null) {
			this.xmlProperties = xmlProperties;
		} else {
			this.xmlProperties=new ArrayList<XmlProperty>();
		}
	}

	public void addXmlProperty(XmlProperty xmlProperty) {
		xmlProperties.add(xmlProperty);
	}
	
	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTemplate() {
		return template;
	}
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append("XmlMetadata [name=")
			.append(name)
			.append(", template=")
			.append(template)
			.append(", xmlProperty=")
			.append(xmlProperties)
			.append("]");
		return builder.toString();
	}
	
}
