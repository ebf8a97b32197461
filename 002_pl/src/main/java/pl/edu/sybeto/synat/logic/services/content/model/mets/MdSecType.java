/*
 * JAXB mapping of a METS metadata section, bound on fields: an ID attribute and one mdWrap. The
 * mdWrap carries MIMETYPE, MDTYPE, OTHERMDTYPE and LABEL attributes and an xmlData element holding
 * arbitrary XML. Objects are filled through setters and, for the XML, through the live list from
 * getAnies; no getters read the values back.
 */
package pl.edu.sybeto.synat.logic.services.content.model.mets;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Metadata section: metadata of one format wrapped in the document. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mdSecType")
public class MdSecType {

	/**
	 * A null mdWrap leaves the element out.
	 */
	@XmlElement(name = "mdWrap")
	private MdWrap mdWrap;

	@XmlAttribute(name = "ID")
	private String id;

	public void setMdWrap(MdWrap mdWrap) {
		this.mdWrap = mdWrap;
	}

	public void setID(String id) {
		this.id = id;
	}

	/** Metadata of a type (MDTYPE, or OTHER with OTHERMDTYPE) held as XML. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class MdWrap {

		@XmlElement(name = "xmlData")
		private XmlData xmlData;

		@XmlAttribute(name = "MIMETYPE")
		private String mimetype;

		@XmlAttribute(name = "MDTYPE")
		private String mdtype;

		@XmlAttribute(name = "OTHERMDTYPE")
		private String othermdtype;

		@XmlAttribute(name = "LABEL")
		private String label;

		public void setXmlData(XmlData xmlData) {
			this.xmlData = xmlData;
		}

		public void setMIMETYPE(String mimetype) {
			this.mimetype = mimetype;
		}

		public void setMDTYPE(String mdtype) {
			this.mdtype = mdtype;
		}

		public void setOTHERMDTYPE(String othermdtype) {
			this.othermdtype = othermdtype;
		}

		public void setLABEL(String label) {
			this.label = label;
		}

		/** The XML elements of the metadata. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class XmlData {

			/**
			 * Without lax, each child element is unmarshalled as a DOM Element; items added here
			 * are written as children of xmlData in list order.
			 */
			@XmlAnyElement
			private List<Object> anies = new ArrayList<Object>();

			public List<Object> getAnies() {
				return anies;
			}
		}
	}
}
