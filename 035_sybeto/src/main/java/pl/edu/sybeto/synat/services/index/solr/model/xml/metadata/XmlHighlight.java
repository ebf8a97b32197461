package pl.edu.sybeto.synat.services.index.solr.model.xml.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A field of the schema whose matches are highlighted, and the fields the highlight is made from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class XmlHighlight {

	/**
	 * Must name a field of the schema; a highlight naming none is ignored when the schema is read.
	 */
	@XmlAttribute(required = true)
	private String name;

	/** The fields, space separated, whose text the highlight of the field is made from. */
	@XmlAttribute
	private String from;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
