package eu.quavaza.service.storage;

/**
 * Identifier of one file of a multi-file content part: the part id, the delimiter and the index of
 * the file, e.g. "pdf#0".
 */
public class PartId {

	public static final String MULTIPART_NUM_DELIMITER = "#";

	private final String prefix;
	private final int multiIdx;

	/**
	 * "pdf#3" gives prefix "pdf" and index 3; "a#b#1" splits at the last '#'; "pdf#x" and "pdf#-1"
	 * are kept whole as prefix.
	 */
	public PartId(String fullPartId) {
		int pos = fullPartId.lastIndexOf(MULTIPART_NUM_DELIMITER);
		int idx = -1;
		if (pos >= 0) {
			try {
				idx = Integer.parseInt(fullPartId.substring(pos + 1));
			} catch (NumberFormatException e) {
				idx = -1;
			}
		}
		this.multiIdx = idx;
		this.prefix = idx >= 0 ? fullPartId.substring(0, pos) : fullPartId;
	}

	/**
	 * makeMultiPartIdStr("pdf", 0) gives "pdf#0", which the constructor parses back.
	 */
	public static String makeMultiPartIdStr(String partId, int idx) {
		return partId + MULTIPART_NUM_DELIMITER + idx;
	}

	public boolean isMultiPartId() {
		return multiIdx >= 0;
	}

	public String getPrefix() {
		return prefix;
	}

	public int getMultiIdx() {
		return multiIdx;
	}
}
