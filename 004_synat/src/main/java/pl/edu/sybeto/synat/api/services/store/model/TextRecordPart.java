/*
 * Record part whose content is a string held in memory; it can be built with an owner id and
 * checksum, or with only path, timestamp and tags.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.util.Date;
import java.util.Set;

/**
 * Record part holding text.
 */
public class TextRecordPart extends AbstractRecordPart {

	private static final long serialVersionUID = 1L;

	private final String textContent;

	public TextRecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
			String textContent) {
		super(ownerId, path, timestamp, checksum, tags);
		this.textContent = textContent;
	}

	public TextRecordPart(String path, Date timestamp, Set<String> tags, String textContent) {
		super(path, timestamp, tags);
		this.textContent = textContent;
	}

	public String getTextContent() {
		return textContent;
	}

	/**
	 * @return number of characters of the text
	 */
	@Override
	public long getLength() {
		// Counts UTF-16 chars, not bytes: "żółw" gives 4, though its UTF-8 form takes 7 bytes.
		// Null text gives 0.
		return textContent == null ? 0 : textContent.length();
	}
}
