/*
 * Plain mutable bean for a publication's bibliographic fields, each null until set, so only what
 * is known gets filled in. Lists are stored as passed in, not copied. It is Serializable, which
 * BibMetaQuery and BibMetaSearchResult need in order to serialize it as one of their fields.
 */
package pl.edu.sybeto.synat.content.bibmeta.model;

import java.io.Serializable;
import java.util.List;

/**
 * The bibliographic data of a publication, as far as they are known.
 */
public class PublicationMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ARTICLE or BOOK; null when the kind is not known.
	 */
	private PublicationMetadataType type;
	/**
	 * A publication may have several ids, each in its own domain.
	 */
	private List<PublicationId> ids;
	private List<PublicationAuthor> authors;
	private String title;
	private String chapter;
	private String journal;
	private String volume;
	private String number;
	/**
	 * Year, volume, number and pages are kept as text as given; nothing here checks that they are
	 * numeric.
	 */
	private String year;
	/**
	 * pageFrom and pageTo are set independently; nothing checks that pageFrom comes before pageTo.
	 */
	private String pageFrom;
	private String pageTo;
	private String publisher;
	private String city;
	private String editor;
	private List<String> tags;

	public PublicationMetadataType getType() {
		return type;
	}

	public void setType(PublicationMetadataType type) {
		this.type = type;
	}

	public List<PublicationId> getIds() {
		return ids;
	}

	public void setIds(List<PublicationId> ids) {
		this.ids = ids;
	}

	public List<PublicationAuthor> getAuthors() {
		return authors;
	}

	public void setAuthors(List<PublicationAuthor> authors) {
		this.authors = authors;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPageFrom() {
		return pageFrom;
	}

	public void setPageFrom(String pageFrom) {
		this.pageFrom = pageFrom;
	}

	public String getPageTo() {
		return pageTo;
	}

	public void setPageTo(String pageTo) {
		this.pageTo = pageTo;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
