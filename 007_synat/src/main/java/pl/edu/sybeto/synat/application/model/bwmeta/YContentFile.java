/*
 * A content file entry: id, type, format, optional size, ordered locations and languages, plus
 * inherited names, descriptions and attributes. It keeps its own language list, because it extends
 * the name holder rather than the element info. List setters copy their argument and map null to
 * an empty list, and equals compares every field.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

/** A content file: id, type (full-text, cover, ...), format (mime type), locations and languages. */
public class YContentFile extends AbstractNDA<YContentFile> implements YContentEntry<YContentFile> {

	private String id;
	private String type;
	private String format;
	/**
	 * Boxed, so that null can mean the size is unknown.
	 */
	private Long size;
	/**
	 * Ordered, and equality depends on the order of locations.
	 */
	private List<String> locations = new ArrayList<String>();
	private List<YLanguage> languages = new ArrayList<YLanguage>();

	public YContentFile() {
	}

	public YContentFile(String id, String type, String format, List<String> locations) {
		this.id = id;
		this.type = type;
		this.format = format;
		// A null list gives an empty location list. A given list is copied, so the caller's list
		// stays independent.
		setLocations(locations == null ? null : new ArrayList<String>(locations));
	}

	@Override
	public String getId() {
		return id;
	}

	public YContentFile setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String getType() {
		return type;
	}

	public YContentFile setType(String type) {
		this.type = type;
		return this;
	}

	@Override
	public boolean isFile() {
		return true;
	}

	public String getFormat() {
		return format;
	}

	public YContentFile setFormat(String format) {
		this.format = format;
		return this;
	}

	/** The size in bytes, or null where unknown. */
	public Long getSize() {
		return size;
	}

	public YContentFile setSize(Long size) {
		this.size = size;
		return this;
	}

	public List<String> getLocations() {
		return locations;
	}

	public YContentFile setLocations(Collection<String> locations) {
		this.locations = locations == null ? new ArrayList<String>() : new ArrayList<String>(locations);
		return this;
	}

	public YContentFile addLocation(String location) {
		locations.add(location);
		return this;
	}

	public List<YLanguage> getLanguages() {
		return languages;
	}

	public YLanguage getOneLanguage() {
		// The first language, or null when none is set.
		return languages.isEmpty() ? null : languages.get(0);
	}

	public YContentFile setLanguages(Collection<YLanguage> languages) {
		this.languages = languages == null ? new ArrayList<YLanguage>() : new ArrayList<YLanguage>(languages);
		return this;
	}

	public YContentFile addLanguage(YLanguage language) {
		languages.add(language);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YContentFile)) {
			return false;
		}
		YContentFile f = (YContentFile) o;
		// Size and languages are compared along with the other fields even though hashCode omits
		// them; equal files still hash alike.
		return YRichText.eq(id, f.id) && YRichText.eq(type, f.type) && YRichText.eq(format, f.format) && YRichText.eq(size, f.size) && locations.equals(f.locations)
				&& languages.equals(f.languages) && names.equals(f.names) && descriptions.equals(f.descriptions)
				&& attributes.equals(f.attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { id, type, format, locations });
	}
}
