/*
 * JAXB mapping of a METS file element, bound on fields: FLocat children plus ID, SIZE and MIMETYPE
 * attributes. Values go in through the setters and through the live list from getFLocats; the
 * attributes have no getters.
 */
package pl.edu.sybeto.synat.logic.services.content.model.mets;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A file of the resource and where it is found. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileType")
public class FileType {

	/**
	 * Starts empty; each item is written as one FLocat element.
	 */
	@XmlElement(name = "FLocat")
	private List<FLocat> fLocats = new ArrayList<FLocat>();

	@XmlAttribute(name = "ID")
	private String id;

	/**
	 * Boxed, so a null size leaves the SIZE attribute out.
	 */
	@XmlAttribute(name = "SIZE")
	private Long size;

	@XmlAttribute(name = "MIMETYPE")
	private String mimetype;

	public List<FLocat> getFLocats() {
		return fLocats;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setSIZE(Long size) {
		this.size = size;
	}

	public void setMIMETYPE(String mimetype) {
		this.mimetype = mimetype;
	}

	/** Location of the file: its kind (LOCTYPE) and xlink:href. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FLocat {

		@XmlAttribute(name = "LOCTYPE")
		private String loctype;

		/**
		 * Lies in the XLink namespace, so it is written as xlink:href.
		 */
		@XmlAttribute(name = "href", namespace = "http://www.w3.org/1999/xlink")
		private String href;

		public void setLOCTYPE(String loctype) {
			this.loctype = loctype;
		}

		public void setHref(String href) {
			this.href = href;
		}
	}
}
