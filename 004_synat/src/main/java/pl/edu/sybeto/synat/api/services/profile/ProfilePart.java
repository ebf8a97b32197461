/*
 * Serializable profile part pairing a type name with the raw bytes of its content.
 */
package pl.edu.sybeto.synat.api.services.profile;

import java.io.Serializable;

/**
 * Part of a user profile: its type and content.
 */
public class ProfilePart implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private byte[] content;

	public ProfilePart() {
	}

	public ProfilePart(String type, byte[] content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public byte[] getContent() {
		// Returns the held array itself, so changes made by the caller alter this part.
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Prints only the byte length, 0 when content is null, rather than the bytes themselves.
		return "ProfilePart [type=" + type + ", length=" + (content == null ? 0 : content.length) + "]";
	}
}
