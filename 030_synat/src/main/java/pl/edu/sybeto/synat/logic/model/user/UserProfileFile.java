/*
 * Carries one file of a user profile, such as an avatar, as plain fields: the ids of the file and
 * of its profile, its name, MIME type, size, kind and last change, and its content as a stream.
 */
package pl.edu.sybeto.synat.logic.model.user;

import java.io.InputStream;
import java.util.Date;

public class UserProfileFile {
	private String businessId;
	private String profileId;
	private String name;
	private String mimeType;
	/**
	 * The size is kept in an int, so it holds at most Integer.MAX_VALUE.
	 */
	private int size;
	private UserProfileFileType type;
	private Date modificationTimestamp;
	/**
	 * The class neither reads nor closes this stream; it is handed on exactly as set.
	 */
	private InputStream data;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public UserProfileFileType getType() {
		return type;
	}

	public void setType(UserProfileFileType type) {
		this.type = type;
	}

	public Date getModificationTimestamp() {
		return modificationTimestamp;
	}

	public void setModificationTimestamp(Date modificationTimestamp) {
		this.modificationTimestamp = modificationTimestamp;
	}

	public InputStream getData() {
		return data;
	}

	public void setData(InputStream data) {
		this.data = data;
	}
}
