/*
 * A JAXB-mapped core entry: name and instanceDir are attributes, and properties are repeated
 * property elements.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A Solr core in solr.xml: its name, its directory (the name) and its properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class CoreConfig {

	@XmlAttribute
	private String name;

	@XmlAttribute
	private String instanceDir;

	@XmlElement(name = "property")
	private PropertyValue[] properties;

	/**
	 * JAXB needs this no-argument constructor to unmarshal.
	 */
	public CoreConfig() {
	}

	public CoreConfig(String name) {
		this.name = name;
		this.instanceDir = name;
	}

	public String getName() {
		return name;
	}

	public String getInstanceDir() {
		return instanceDir;
	}

	/**
	 * Null until setProperties is called or a document that has property elements is read.
	 */
	public PropertyValue[] getProperties() {
		return properties;
	}

	public void setProperties(PropertyValue[] properties) {
		this.properties = properties;
	}
}
