package pl.edu.sybeto.synat.services.process.index.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;

/**
 * An element to index with what goes along: the store record it came from, the people it is
 * linked to, the plain text of its contents by language and the users' roles in it.
 */
public class YElementEntry {

	private final YElement yElement;
	private final Record source;
	/**
	 * The collections start empty. Setters keep the given object and getters return the live one,
	 * so callers fill them in place.
	 */
	private List<String> personBeingIds = new ArrayList<String>();
	/**
	 * LinkedHashMap keeps languages in the order first put; each StringBuffer collects one
	 * language's text.
	 */
	private Map<YLanguage, StringBuffer> plainTextContents = new LinkedHashMap<YLanguage, StringBuffer>();
	private List<ResourceUserRole> userRoles = new ArrayList<ResourceUserRole>();

	/**
	 * Element and source are fixed here; only the collections can be swapped later.
	 */
	public YElementEntry(YElement yElement, Record source) {
		this.yElement = yElement;
		this.source = source;
	}

	public YElement getYElement() {
		return yElement;
	}

	public Record getSource() {
		return source;
	}

	public List<String> getPersonBeingIds() {
		return personBeingIds;
	}

	public void setPersonBeingIds(List<String> personBeingIds) {
		this.personBeingIds = personBeingIds;
	}

	public Map<YLanguage, StringBuffer> getPlainTextContents() {
		return plainTextContents;
	}

	public void setPlainTextContents(Map<YLanguage, StringBuffer> plainTextContents) {
		this.plainTextContents = plainTextContents;
	}

	public List<ResourceUserRole> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(List<ResourceUserRole> userRoles) {
		this.userRoles = userRoles;
	}
}
