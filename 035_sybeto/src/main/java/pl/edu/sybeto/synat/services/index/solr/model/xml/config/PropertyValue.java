/*
 * A JAXB-mapped pair, written as the name and value attributes of one property element inside a
 * core entry.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A property of a Solr core in solr.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class PropertyValue {

	@XmlAttribute
	private String name;

	@XmlAttribute
	private String value;

	/**
	 * JAXB uses the empty constructor; the two-argument one builds entries in code.
	 */
	public PropertyValue() {
	}

	public PropertyValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
