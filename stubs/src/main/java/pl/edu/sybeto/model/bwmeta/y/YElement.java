/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bwmeta element (publication, journal, volume, collection, ...): id, names, descriptions, ids,
 * attributes, dates, languages, contributors and their affiliations, structures (place in
 * hierarchies), relations, content, category references and tag lists.
 */
public class YElement extends AbstractElementInfo<YElement> implements YExportable {

	private String id;
	private List<YLanguage> languages = new ArrayList<YLanguage>();
	private List<YContributor> contributors = new ArrayList<YContributor>();
	private List<YAffiliation> affiliations = new ArrayList<YAffiliation>();
	private List<YStructure> structures = new ArrayList<YStructure>();
	private List<YRelation> relations = new ArrayList<YRelation>();
	private List<YContentEntry> contents = new ArrayList<YContentEntry>();
	private List<YCategoryRef> categoryRefs = new ArrayList<YCategoryRef>();
	private List<YTagList> tagLists = new ArrayList<YTagList>();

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

	public List<YLanguage> getLanguages() {
		return languages;
	}

	public YLanguage getOneLanguage() {
		return languages.isEmpty() ? null : languages.get(0);
	}

	public YElement setLanguages(List<YLanguage> languages) {
		this.languages = languages == null ? new ArrayList<YLanguage>() : languages;
		return this;
	}

	public YElement addLanguage(YLanguage language) {
		languages.add(language);
		return this;
	}

	public List<YContributor> getContributors() {
		return contributors;
	}

	public YElement setContributors(List<YContributor> contributors) {
		this.contributors = contributors == null ? new ArrayList<YContributor>() : contributors;
		return this;
	}

	public YElement addContributor(YContributor contributor) {
		contributors.add(contributor);
		return this;
	}

	public List<YAffiliation> getAffiliations() {
		return affiliations;
	}

	public YAffiliation getAffiliation(String id) {
		for (YAffiliation a : affiliations) {
			if (id != null && id.equals(a.getId())) {
				return a;
			}
		}
		return null;
	}

	public YElement setAffiliations(List<YAffiliation> affiliations) {
		this.affiliations = affiliations == null ? new ArrayList<YAffiliation>() : affiliations;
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
			if (hierarchy == null ? s.getHierarchy() == null : hierarchy.equals(s.getHierarchy())) {
				return s;
			}
		}
		return null;
	}

	public YElement setStructures(List<YStructure> structures) {
		this.structures = structures == null ? new ArrayList<YStructure>() : structures;
		return this;
	}

	public YElement addStructure(YStructure structure) {
		structures.add(structure);
		return this;
	}

	public List<YRelation> getRelations() {
		return relations;
	}

	public List<YRelation> getRelations(String type) {
		List<YRelation> res = new ArrayList<YRelation>();
		for (YRelation r : relations) {
			if (type == null ? r.getType() == null : type.equals(r.getType())) {
				res.add(r);
			}
		}
		return res;
	}

	public YElement setRelations(List<YRelation> relations) {
		this.relations = relations == null ? new ArrayList<YRelation>() : relations;
		return this;
	}

	public YElement addRelation(YRelation relation) {
		relations.add(relation);
		return this;
	}

	public List<YContentEntry> getContents() {
		return contents;
	}

	public YElement setContents(List<YContentEntry> contents) {
		this.contents = contents == null ? new ArrayList<YContentEntry>() : contents;
		return this;
	}

	public YElement addContent(YContentEntry content) {
		contents.add(content);
		return this;
	}

	public List<YCategoryRef> getCategoryRefs() {
		return categoryRefs;
	}

	public YElement setCategoryRefs(List<YCategoryRef> categoryRefs) {
		this.categoryRefs = categoryRefs == null ? new ArrayList<YCategoryRef>() : categoryRefs;
		return this;
	}

	public YElement addCategoryRef(YCategoryRef categoryRef) {
		categoryRefs.add(categoryRef);
		return this;
	}

	public List<YTagList> getTagLists() {
		return tagLists;
	}

	public List<YTagList> getTagLists(String type) {
		List<YTagList> res = new ArrayList<YTagList>();
		for (YTagList t : tagLists) {
			if (type == null ? t.getType() == null : type.equals(t.getType())) {
				res.add(t);
			}
		}
		return res;
	}

	public YElement setTagLists(List<YTagList> tagLists) {
		this.tagLists = tagLists == null ? new ArrayList<YTagList>() : tagLists;
		return this;
	}

	public YElement addTagList(YTagList tagList) {
		tagLists.add(tagList);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YElement)) {
			return false;
		}
		YElement e = (YElement) o;
		return YRichText.eq(id, e.id) && infoEquals(e) && languages.equals(e.languages) && contributors.equals(e.contributors)
				&& affiliations.equals(e.affiliations) && structures.equals(e.structures) && relations.equals(e.relations)
				&& contents.equals(e.contents) && categoryRefs.equals(e.categoryRefs) && tagLists.equals(e.tagLists);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { id, names, ids });
	}

	@Override
	public String toString() {
		return "YElement[" + id + "]";
	}
}
