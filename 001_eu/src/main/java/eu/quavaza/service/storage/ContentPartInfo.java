package eu.quavaza.service.storage;

import java.io.Serializable;
import java.util.Date;

/**
 * Description of a content part of an item record: a part made of several files, each with its
 * size, file name and specific uses. A file of size zero is empty.
 */
public class ContentPartInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eID;
	private String partId;
	/**
	 * size, targetFileName and specificUse hold one entry per file, at the same index.
	 */
	private long[] size;
	private String mime;
	private String[] targetFileName;
	private Date timestamp;
	private String[][] specificUse;

	public ContentPartInfo(String eID, String partId, long[] size, String mime, String[] targetFileName, Date timestamp,
			String[][] specificUse) {
		this.eID = eID;
		this.partId = partId;
		// The arrays are kept as passed, not copied, so later changes to them show through.
		this.size = size;
		this.mime = mime;
		this.targetFileName = targetFileName;
		this.timestamp = timestamp;
		this.specificUse = specificUse;
	}

	public String geteID() {
		return eID;
	}

	public String getPartId() {
		return partId;
	}

	public String getMime() {
		return mime;
	}

	public long[] getSize() {
		return size;
	}

	public String[] getTargetFileName() {
		return targetFileName;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String[][] getSpecificUse() {
		return specificUse;
	}

	/** Number of files of the part. */
	public int getNum() {
		// The file count comes from size alone. The other arrays are not checked against it.
		return size.length;
	}

	public boolean isEmptyAt(int idx) {
		// Zero and negative sizes both count as empty. An index outside 0..getNum()-1 throws.
		return size[idx] <= 0;
	}

	/** Full part ids of the non-empty files of the part. */
	public String[] getFullPartIds() {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (int i = 0; i < getNum(); i++) {
			if (!isEmptyAt(i)) {
				// Empty files get no id, so sizes {5, 0, 7} give ids for files 0 and 2 only.
				ids.add(PartId.makeMultiPartIdStr(partId, i));
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	@Override
	public String toString() {
		// The arrays are left out of the text. Only their count is shown.
		return "ContentPartInfo [eID=" + eID + ", partId=" + partId + ", mime=" + mime + ", num=" + getNum() + "]";
	}
}
