/*
 * Holds a whole bwmeta element. Its id and version live here, while the names, ids, dates,
 * contributors and the like come through the inherited element info; this class adds affiliations,
 * structures, content entries and licence ids. Each list starts empty, setters copy the given
 * collection, and getters return the live lists, so adding to a returned list changes the element.
 * Lookups scan a list and return the first match.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

/**
 * A bwmeta element (publication, journal, volume, collection, ...): id, names, descriptions, ids,
 * attributes, dates, languages, contributors and their affiliations, structures (place in
 * hierarchies), relations, content, category references and tag lists.
 */
public class YElement extends AbstractElementInfo<YElement> implements YExportable {

	private String id;
	private String version;
	private List<YAffiliation> affiliations = new ArrayList<YAffiliation>();
	private List<YStructure> structures = new ArrayList<YStructure>();
	private List<YContentEntry> contents = new ArrayList<YContentEntry>();
	private List<String> licenseRefs = new ArrayList<String>();

	public YElement() {
	}

	public YElement(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public YElement setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String getVersion() {
		return version;
	}

	public YElement setVersion(String version) {
		this.version = version;
		return this;
	}

	public List<YAffiliation> getAffiliations() {
		return affiliations;
	}

	/**
	 * A null id finds nothing, not even an affiliation whose id is null; otherwise the first
	 * affiliation with an equal id wins.
	 */
	public YAffiliation getAffiliation(String id) {
		for (YAffiliation a : affiliations) {
			if (id != null && id.equals(a.getId())) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Copies the collection, so later changes to the caller's collection don't reach the element;
	 * null leaves an empty list.
	 */
	public YElement setAffiliations(Collection<YAffiliation> affiliations) {
		this.affiliations = affiliations == null ? new ArrayList<YAffiliation>() : new ArrayList<YAffiliation>(affiliations);
		return this;
	}

	public YElement addAffiliation(YAffiliation affiliation) {
		affiliations.add(affiliation);
		return this;
	}

	public List<YStructure> getStructures() {
		return structures;
	}

	/** The structure in this hierarchy, or null. */
	public YStructure getStructure(String hierarchy) {
		for (YStructure s : structures) {
			// Unlike getAffiliation, a null hierarchy matches a structure whose hierarchy is null.
			if (hierarchy == null ? s.getHierarchy() == null : hierarchy.equals(s.getHierarchy())) {
				return s;
			}
		}
		return null;
	}

	public YElement setStructures(Collection<YStructure> structures) {
		this.structures = structures == null ? new ArrayList<YStructure>() : new ArrayList<YStructure>(structures);
		return this;
	}

	public YElement addStructure(YStructure structure) {
		structures.add(structure);
		return this;
	}

	public List<YContentEntry> getContents() {
		return contents;
	}

	public YElement setContents(Collection<YContentEntry> contents) {
		this.contents = contents == null ? new ArrayList<YContentEntry>() : new ArrayList<YContentEntry>(contents);
		return this;
	}

	public YElement addContent(YContentEntry content) {
		contents.add(content);
		return this;
	}

	/** Ids of the licences the element is given under. */
	public List<String> getLicenseRefs() {
		return licenseRefs;
	}

	public YElement addLicenseRef(String licenseRef) {
		licenseRefs.add(licenseRef);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YElement)) {
			return false;
		}
		YElement e = (YElement) o;
		// All four lists compare element by element in order, so the same affiliations in another
		// order make two elements unequal.
		return YRichText.eq(id, e.id) && YRichText.eq(version, e.version) && infoEquals(e) && affiliations.equals(e.affiliations)
				&& structures.equals(e.structures) && contents.equals(e.contents)
				&& licenseRefs.equals(e.licenseRefs);
	}

	@Override
	public int hashCode() {
		// Builds the hash from the id and the inherited names and ids lists only.
		return Arrays.hashCode(new Object[] { id, names, ids });
	}

	@Override
	public String toString() {
		return "YElement[" + id + "]";
	}
}
