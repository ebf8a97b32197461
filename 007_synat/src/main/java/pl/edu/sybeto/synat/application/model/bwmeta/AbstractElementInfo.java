/*
 * Shared base of elements and ancestors. It adds lists of dates, tag lists, category references,
 * relations, contributors and languages to the inherited names, descriptions, ids and attributes.
 * Setters copy the given collection and map null to an empty list, adders append to the live list,
 * and getters return that live list. Typed lookups scan in insertion order and return the first
 * match or a new filtered list. infoEquals compares all ten lists on behalf of subclass equals
 * methods.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What an element and its ancestors both tell: names, descriptions, ids, attributes, dates,
 * languages, contributors, relations, category references and tag lists.
 */
public abstract class AbstractElementInfo<T extends AbstractElementInfo<T>> extends ElWithIds<T> {

	/**
	 * Kept in insertion order; getDate, and through it the converter's year lookup, depends on
	 * that order.
	 */
	protected List<YDate> dates = new ArrayList<YDate>();
	protected List<YTagList> tagLists = new ArrayList<YTagList>();
	protected List<YCategoryRef> categoryRefs = new ArrayList<YCategoryRef>();
	protected List<YRelation> relations = new ArrayList<YRelation>();
	protected List<YContributor> contributors = new ArrayList<YContributor>();
	protected List<YLanguage> languages = new ArrayList<YLanguage>();

	public List<YDate> getDates() {
		return dates;
	}

	/** The first date of this type, or null. */
	public YDate getDate(String type) {
		for (YDate d : dates) {
			// A null type matches dates that have no type.
			if (type == null ? d.getType() == null : type.equals(d.getType())) {
				return d;
			}
		}
		return null;
	}

	public T setDates(Collection<YDate> dates) {
		this.dates = dates == null ? new ArrayList<YDate>() : new ArrayList<YDate>(dates);
		return self();
	}

	public T addDate(YDate date) {
		dates.add(date);
		return self();
	}

	/**
	 * List equality is order-sensitive, so the same items in another order make two infos unequal.
	 * YAncestor.equals combines this with its own fields.
	 */
	protected boolean infoEquals(AbstractElementInfo<?> o) {
		return names.equals(o.names) && descriptions.equals(o.descriptions) && ids.equals(o.ids)
				&& attributes.equals(o.attributes) && dates.equals(o.dates)
				&& languages.equals(o.languages) && contributors.equals(o.contributors) && relations.equals(o.relations)
				&& categoryRefs.equals(o.categoryRefs) && tagLists.equals(o.tagLists);
	}

	public List<YLanguage> getLanguages() {
		return languages;
	}

	/**
	 * The converter substitutes YLanguage.Undetermined when this returns null.
	 */
	public YLanguage getOneLanguage() {
		return languages.isEmpty() ? null : languages.get(0);
	}

	public T setLanguages(Collection<YLanguage> languages) {
		this.languages = languages == null ? new ArrayList<YLanguage>() : new ArrayList<YLanguage>(languages);
		return self();
	}

	public T addLanguage(YLanguage language) {
		languages.add(language);
		return self();
	}

	public List<YContributor> getContributors() {
		return contributors;
	}

	public T setContributors(Collection<YContributor> contributors) {
		this.contributors = contributors == null ? new ArrayList<YContributor>() : new ArrayList<YContributor>(contributors);
		return self();
	}

	public T addContributor(YContributor contributor) {
		contributors.add(contributor);
		return self();
	}

	public List<YRelation> getRelations() {
		return relations;
	}

	/**
	 * Relations, like tag lists, have no bulk setter and only grow through add calls.
	 */
	public T addRelation(YRelation relation) {
		relations.add(relation);
		return self();
	}

	public List<YCategoryRef> getCategoryRefs() {
		return categoryRefs;
	}

	public T setCategoryRefs(Collection<YCategoryRef> categoryRefs) {
		this.categoryRefs = categoryRefs == null ? new ArrayList<YCategoryRef>() : new ArrayList<YCategoryRef>(categoryRefs);
		return self();
	}

	public T addCategoryRef(YCategoryRef categoryRef) {
		categoryRefs.add(categoryRef);
		return self();
	}

	public List<YTagList> getTagLists() {
		return tagLists;
	}

	public T addTagList(YTagList tagList) {
		tagLists.add(tagList);
		return self();
	}

	/**
	 * Returns a new list on each call, so changes to it do not affect the stored relations.
	 */
	public List<YRelation> getRelations(String type) {
		List<YRelation> res = new ArrayList<YRelation>();
		for (YRelation r : relations) {
			if (type == null ? r.getType() == null : type.equals(r.getType())) {
				res.add(r);
			}
		}
		return res;
	}

	/** The first tag list of this type, or null. */
	public YTagList getTagList(String type) {
		List<YTagList> res = getTagLists(type);
		return res.isEmpty() ? null : res.get(0);
	}

	/**
	 * Matches the exact type, such as "keyword" in the converter, and keeps the insertion order of
	 * the matching lists.
	 */
	public List<YTagList> getTagLists(String type) {
		List<YTagList> res = new ArrayList<YTagList>();
		for (YTagList t : tagLists) {
			if (type == null ? t.getType() == null : type.equals(t.getType())) {
				res.add(t);
			}
		}
		return res;
	}
}
