// Stand-in for JForum 2, which no registry serves: a user, its groups and its profile.
package net.jforum.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User {

	private UserId id;
	private String username;
	private String email;
	private String password;
	private int totalPosts;
	private final List<Group> groupsList = new ArrayList<Group>();
	private final Map<String, Object> profile = new HashMap<String, Object>();

	public UserId getId() {
		return id;
	}

	public void setId(UserId id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * This stub has no getPassword, unlike JForum's User.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public int getTotalPosts() {
		return totalPosts;
	}

	public void setTotalPosts(int totalPosts) {
		this.totalPosts = totalPosts;
	}

	public List<Group> getGroupsList() {
		return groupsList;
	}

	/**
	 * These setters only store into a private map that has no getters, so the values cannot be
	 * read back, unlike JForum's User, which has getters such as getIcq.
	 */
	public void setIcq(String v) { profile.put("icq", v); }
	public void setAim(String v) { profile.put("aim", v); }
	public void setMsnm(String v) { profile.put("msnm", v); }
	public void setYim(String v) { profile.put("yim", v); }
	public void setFrom(String v) { profile.put("from", v); }
	public void setOccupation(String v) { profile.put("occupation", v); }
	public void setInterests(String v) { profile.put("interests", v); }
	public void setBiography(String v) { profile.put("biography", v); }
	public void setSignature(String v) { profile.put("signature", v); }
	public void setLang(String v) { profile.put("lang", v); }
	public void setWebSite(String v) { profile.put("webSite", v); }
	public void setAvatar(String v) { profile.put("avatar", v); }
	public void setViewEmailEnabled(boolean v) { profile.put("viewEmailEnabled", v); }
	public void setViewOnlineEnabled(boolean v) { profile.put("viewOnlineEnabled", v); }
	public void setNotifyPrivateMessagesEnabled(boolean v) { profile.put("notifyPrivateMessagesEnabled", v); }
	public void setNotifyOnMessagesEnabled(boolean v) { profile.put("notifyOnMessagesEnabled", v); }
	public void setAttachSignatureEnabled(boolean v) { profile.put("attachSignatureEnabled", v); }
	public void setHtmlEnabled(boolean v) { profile.put("htmlEnabled", v); }
	public void setBbCodeEnabled(boolean v) { profile.put("bbCodeEnabled", v); }
	public void setSmiliesEnabled(boolean v) { profile.put("smiliesEnabled", v); }
	public void setNotifyAlways(boolean v) { profile.put("notifyAlways", v); }
	public void setNotifyText(boolean v) { profile.put("notifyText", v); }
}
