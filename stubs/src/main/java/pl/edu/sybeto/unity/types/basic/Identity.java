// Stand-in for the maker's identity server client library, which can't be had here: one identity of an entity (its type, such as "email" or "persistent", its
// value, whether it is confirmed, the remote identity provider and translation profile it came through, and its metadata), as the server's JSON gives it.
package pl.edu.sybeto.unity.types.basic;

import java.util.Date;

import com.fasterxml.jackson.databind.JsonNode;

public class Identity {

	private String typeId;
	private String value;
	private ConfirmationInfo confirmationInfo;
	private JsonNode metadata;
	private Date creationTs;
	private String remoteIdp;
	private String translationProfile;

	public String getTypeId() {
		return typeId;
	}

	public String getValue() {
		return value;
	}

	public String getRemoteIdp() {
		return remoteIdp;
	}

	public String getTranslationProfile() {
		return translationProfile;
	}

	public boolean isConfirmed() {
		return confirmationInfo != null && confirmationInfo.confirmed;
	}

	static class ConfirmationInfo {
		boolean confirmed;
	}
}
