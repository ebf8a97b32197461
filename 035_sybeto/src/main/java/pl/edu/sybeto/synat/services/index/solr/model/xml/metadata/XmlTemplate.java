package pl.edu.sybeto.synat.services.index.solr.model.xml.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;

/**
 * A named set of field properties that fields of the schema take by naming it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class XmlTemplate {

	@XmlAttribute(required = true)
	private String name;

	/**
	 * Starts empty, so a template without properties gives an empty list. Each property is bound
	 * by its own element.
	 */
	@XmlElementRef
	private List<XmlProperty> xmlProperties = new ArrayList<XmlProperty>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<XmlProperty> getXmlProperties() {
		return xmlProperties;
	}
}
