/*
 * JAXB model of a METS document whose fields, not its getters, are bound to XML, as field access
 * sets. The root holds any number of dmdSec sections, an optional fileSec, and ID and LABEL
 * attributes. FileSec holds file groups, and each FileGrp holds nested groups and files, so a
 * directory tree nests to any depth. The propOrder values write dmdSec before fileSec, and a
 * group's nested groups before its files. The lists start empty and have no setters, so callers
 * fill them through the getters.
 */
package pl.edu.sybeto.synat.logic.services.content.model.mets;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** METS document: descriptive metadata sections and the file section. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "metsType", propOrder = { "dmdSecs", "fileSec" })
public class MetsType {

	@XmlElement(name = "dmdSec")
	private List<MdSecType> dmdSecs = new ArrayList<MdSecType>();

	@XmlElement(name = "fileSec")
	private FileSec fileSec;

	@XmlAttribute(name = "ID")
	private String id;

	@XmlAttribute(name = "LABEL")
	private String label;

	// Returns the field's own list, so sections are added by calling add on it.
	public List<MdSecType> getDmdSecs() {
		return dmdSecs;
	}

	public void setFileSec(FileSec fileSec) {
		this.fileSec = fileSec;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setLABEL(String label) {
		this.label = label;
	}

	/** Groups of the files of the resource. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FileSec {

		@XmlElement(name = "fileGrp")
		private List<FileGrp> fileGrps = new ArrayList<FileGrp>();

		public List<FileGrp> getFileGrps() {
			return fileGrps;
		}

		/** A group of files and of nested groups (a directory). */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "fileGrps", "files" })
		public static class FileGrp {

			// Recursive: a group's subdirectories are FileGrps of the same class, written before
			// the group's files.
			@XmlElement(name = "fileGrp")
			private List<FileGrp> fileGrps = new ArrayList<FileGrp>();

			@XmlElement(name = "file")
			private List<FileType> files = new ArrayList<FileType>();

			@XmlAttribute(name = "ID")
			private String id;

			public List<FileGrp> getFileGrps() {
				return fileGrps;
			}

			public List<FileType> getFiles() {
				return files;
			}

			public void setID(String id) {
				this.id = id;
			}
		}
	}
}
