/*
 * A serializable chapter of content: an id, a name and its page files in list order.
 */
package pl.edu.sybeto.synat.logic.model.general;

import java.util.ArrayList;
import java.util.List;

public class ContentChapterData implements java.io.Serializable {
	private String id;
	private String name;
	/**
	 * Starts as an empty list; the constructor and setPages replace it with the list they are
	 * given, which may be null.
	 */
	private List<ContentFileData> pages = new ArrayList<ContentFileData>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ContentFileData> getPages() {
		return pages;
	}

	public void setPages(List<ContentFileData> pages) {
		this.pages = pages;
	}

	public ContentChapterData() {
	}

	/**
	 * Keeps a reference to the given list rather than copying it.
	 */
	public ContentChapterData(String id, String name, List<ContentFileData> pages) {
		this.id = id;
		this.name = name;
		this.pages = pages;
	}
}
